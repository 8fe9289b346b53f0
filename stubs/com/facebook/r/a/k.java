package com.facebook.r.a;

/**
 * A small replacement for the outside disk cache's plain key (an obfuscated name the app uses):
 * a key named by a string.
 */
public class k implements f {
  private final String key;

  public k(String key) {
    this.key = key;
  }

  @Override
  public String toString() {
    return key;
  }
}
