/*
 * Minimal contract for storing and retrieving a value by an object key.
 */
package com.facebook.common.identitymap;

public interface IdentityStore {
  public void put(Object key, Object value);
  public Object get(Object key);
}
