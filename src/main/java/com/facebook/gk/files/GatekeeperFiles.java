package com.facebook.gk.files;

import android.content.Context;

import java.io.File;

/** Helpers for files in the app's private file storage */
public final class GatekeeperFiles {

  /**
   * Deletes the named file if it exists
   *
   * @param context The context to delete the file from; nothing happens if it is null
   */
  public static void deleteFile(final Context context, final String filename) {
    // A null context is a silent no-op, so callers need not check it first.
    if (context == null) {
      return;
    }

    File file = getFile(context, filename);
    // The exists check keeps a missing file from being an error; the delete result is ignored.
    if (file.exists()) {
      file.delete();
    }
  }

  public static boolean fileExists(final Context context, final String filename) {
    // A null context reports the file as absent instead of throwing.
    if (context == null) return false;
    return getFile(context, filename).exists();
  }

  private static File getFile(Context context, final String filename) {
    // Resolves the name inside the app's private file directory via Context.getFileStreamPath.
    return context.getFileStreamPath(filename);
  }
}
