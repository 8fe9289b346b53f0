/*
 * Closes a stream through Streams.closeQuietly, so a failing close does not reach the caller.
 */
package com.facebook.flash.common;

import com.facebook.liblite.io.stream.Streams;

import java.io.Closeable;

/**
 * Closing without failures.
 */
public final class IoUtils {
  private IoUtils() {
  }

  public static void closeQuietly(Closeable closeable) {
    Streams.closeQuietly(closeable);
  }
}
