/*
 * Keeps the path of a lock file; construction opens nothing.
 */
package com.facebook.gk.store;

import java.io.File;

final class FileLockHolder {
  private final File file;

  public FileLockHolder(File file) {
    this.file = file;
  }
}
