/*
 * Two static stream helpers: copy pumps bytes through an 8192-byte buffer until end of stream, and
 * closeQuietly closes while swallowing IOException.
 */
package com.facebook.liblite.io.stream;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers.
 */
public final class Streams {

  private static final int BUFFER_SIZE = 8192;

  private Streams() {}

  /** Copies everything left in in to out; returns the byte count. Neither stream is closed. */
  public static long copy(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[BUFFER_SIZE];
    long total = 0;
    int read;
    // Only -1 ends the loop; a read of 0 bytes just goes round again.
    while ((read = in.read(buffer)) != -1) {
      out.write(buffer, 0, read);
      // A long total, so copies past 2 GiB are still counted right.
      total += read;
    }
    return total;
  }

  /** Closes c if it is not null, ignoring an IOException from close. */
  public static void closeQuietly(Closeable c) {
    if (c == null) {
      return;
    }
    try {
      c.close();
    } catch (IOException ignored) {
      // Nothing to do: the stream is being given up.
    }
  }
}
