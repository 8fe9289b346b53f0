/*
 * Asks StatFs for the bytes currently available on the file system that holds the app's files
 * directory.
 */
package com.facebook.flash.common;

import android.os.StatFs;

import com.facebook.base.app.AppContext;

/**
 * Free space of the app's storage.
 */
public final class DiskSpace {
  private DiskSpace() {
  }

  public static long getAvailableBytes() {
    return new StatFs(AppContext.get().getFilesDir().getPath()).getAvailableBytes();
  }
}
