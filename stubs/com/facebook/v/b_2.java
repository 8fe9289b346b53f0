package com.facebook.v;

import java.io.File;

/**
 * A small replacement for the outside file-backed binary resource (an obfuscated name the app
 * uses): c() gives its file.
 */
public class b_2 implements a_2 {
  private final File file;

  public b_2(File file) {
    this.file = file;
  }

  public File c() {
    return file;
  }
}
