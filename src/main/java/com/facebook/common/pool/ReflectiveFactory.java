/*
 * Pool factory that creates objects through Class.newInstance, which needs an accessible
 * no-argument constructor, and leaves released objects untouched.
 */
package com.facebook.common.pool;

import com.facebook.debug.log.Logger;

public class ReflectiveFactory<T> implements PoolFactory<T> {

  Class<T> clazz;

  public ReflectiveFactory(Class<T> clazz) {
    this.clazz = clazz;
  }

  @Override
  public T create() {
    try {
      return this.clazz.newInstance();
    } catch (InstantiationException e) {
      Logger.log(ObjectPool.TAG, "Couldn't instantiate object", e);
    } catch (IllegalAccessException e) {
      Logger.log(ObjectPool.TAG, "Couldn't instantiate object", e);
    }
    // Reached only after a logged instantiation or access failure; ObjectPool.get passes this null
    // on to its caller.
    return null;
  }

  @Override
  public void release(T value) {
    // noop
  }
}
