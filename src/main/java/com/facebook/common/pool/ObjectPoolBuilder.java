/*
 * Assembles an ObjectPool with fixed defaults of 16 minimum slots, 1024 maximum, buckets of 16 and
 * a one-minute decay; only the creator can be changed.
 */
package com.facebook.common.pool;

import com.facebook.common.time.Clock;

public final class ObjectPoolBuilder<T> {
  private Class<T> type;

  private int minSize = 16;
  private int maxSize = 1024;
  private int bucketSize = 16;

  private long decayTimeMs = 60000;
  private PoolFactory<T> creator;
  private Clock clock;

  private final ObjectPoolRegistry registry = null;

  public ObjectPoolBuilder(Class<T> type, Clock clock) {
      this.type = type;
      this.clock = clock;
  }

  public final ObjectPoolBuilder<T> setCreator(PoolFactory<T> creator) {
    this.creator = creator;
    return this;
  }

  public final ObjectPool<T> build() {
    // A clock is required because the pool reads it on every release to drive decay.
    if (clock == null) {
      throw new IllegalArgumentException("Must add a clock to the object pool builder");
    }

    PoolFactory<T> current = creator;
    // Without a creator, objects are built through their no-argument constructor via
    // ReflectiveFactory.
    if (current == null) {
      current = new ReflectiveFactory<T>(type);
    }

    ObjectPool<T> rval = new ObjectPool<T>(
        type,
        minSize,
        maxSize,
        bucketSize,
        decayTimeMs,
        current,
        clock);
    if (registry != null) {
      registry.register(type, rval);
    }
    return rval;
  }
}
