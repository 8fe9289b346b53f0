package com.facebook.util.ids;

import java.util.UUID;

/**
 * A small replacement for the outside id maker: a new random UUID on each call.
 */
public final class IdGenerator {
  private IdGenerator() {
  }

  public static UUID newId() {
    return UUID.randomUUID();
  }
}
