/*
 * Stateless; each call draws a fresh random UUID.
 */
package com.facebook.common.ids;

import java.util.UUID;

/**
 * Makes request ids: a new random UUID on each call.
 */
public final class RequestIdGenerator {

  private RequestIdGenerator() {}

  public static UUID generate() {
    return UUID.randomUUID();
  }
}
