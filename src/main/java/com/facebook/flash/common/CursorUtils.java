/*
 * Lets callers close a cursor in a finally block without checking first whether one was opened or
 * already closed.
 */
package com.facebook.flash.common;

import android.database.Cursor;

/**
 * Cursor closing.
 */
public final class CursorUtils {
  private CursorUtils() {
  }

  /**
   * Closes the cursor unless it is null or already closed.
   */
  public static void close(Cursor cursor) {
    if (cursor != null && !cursor.isClosed()) {
      cursor.close();
    }
  }
}
