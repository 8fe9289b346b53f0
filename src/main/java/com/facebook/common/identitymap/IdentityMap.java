package com.facebook.common.identitymap;

import com.google.common.base.Preconditions;

import java.util.IdentityHashMap;

/**
 * Thread-safe map keyed by object identity; the backing map is created on first put.
 */
public final class IdentityMap {
  private IdentityHashMap<Object, Object> map;

  public final synchronized void put(Object key, Object value) {
    // Null keys and values are rejected, so a null from get always means the key is absent.
    Preconditions.checkNotNull(key);
    Preconditions.checkNotNull(value);
    if (map == null) {
      map = new IdentityHashMap<Object, Object>();
    }
    map.put(key, value);
  }

  public final synchronized Object get(Object key) {
    Preconditions.checkNotNull(key);
    return map != null ? map.get(key) : null;
  }
}
