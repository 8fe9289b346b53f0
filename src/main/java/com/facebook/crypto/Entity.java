/*
 * Holds the UTF-8 bytes of a name; getBytes hands out a copy, so callers can never change the
 * stored bytes.
 */
package com.facebook.crypto;

import java.nio.charset.Charset;

/**
 * A name that data is encrypted under; data can only be decrypted under the same name.
 */
public final class Entity {

  private final byte[] bytes;

  private Entity(byte[] bytes) {
    this.bytes = bytes;
  }

  public static Entity create(String name) {
    return new Entity(name.getBytes(Charset.forName("UTF-8")));
  }

  byte[] getBytes() {
    return bytes.clone();
  }
}
