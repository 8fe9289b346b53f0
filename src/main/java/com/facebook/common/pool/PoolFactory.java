package com.facebook.common.pool;

/**
 * Creates pooled objects and resets them when they are returned to the pool.
 */
public interface PoolFactory<T> {
  /**
   * Creates a new object.
   */
  public T create();
  /**
   * Cleanup a pooled class before freeing.  This can be used to release
   * dependencies and return the object to an initial state.
   */
  public void release(T value);
}
