/*
 * Wraps a preference key string, builds child keys by joining with one slash, and compares by that
 * string so keys work in maps.
 */
package com.facebook.flash.common;

/**
 * A hierarchical SharedPreferences key, e.g. "/app_update/latest_version".
 */
public class PrefKey {
  private final String key;

  public PrefKey(String key) {
    this.key = key;
  }

  /**
   * A child key: this key, a slash, then the name.
   */
  public PrefKey extend(String name) {
    // Example: "/" plus "app" gives "/app", and "/app" plus "x" gives "/app/x".
    return new PrefKey(key.endsWith("/") ? key + name : key + "/" + name);
  }

  public PrefKey child(String name) {
    return extend(name);
  }

  public String getKey() {
    return key;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof PrefKey && key.equals(((PrefKey) other).key);
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return key;
  }
}
