package com.facebook.base.ids;

import java.util.UUID;

/**
 * A small replacement for the outside id maker: a new random UUID on each call.
 */
public final class IdGenerator {
  private IdGenerator() {
  }

  public static UUID generate() {
    return UUID.randomUUID();
  }
}
