/*
 * Index of object pools keyed by the class of object each one holds.
 */
package com.facebook.common.pool;

import java.util.HashMap;

public final class ObjectPoolRegistry {

  private HashMap<Class, ObjectPool> poolsByType;

  final <T> void register(Class<T> type, ObjectPool<T> pool) {
    poolsByType.put(type, pool);
  }
}
