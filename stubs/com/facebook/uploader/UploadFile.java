package com.facebook.uploader;

import java.io.File;

/**
 * Part of a small replacement for the outside media uploader library: the file to upload and its
 * MIME type.
 */
public final class UploadFile {
  final File file;
  final String mimeType;

  public UploadFile(File file, String mimeType) {
    this.file = file;
    this.mimeType = mimeType;
  }
}
