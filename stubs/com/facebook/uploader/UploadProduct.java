package com.facebook.uploader;

/**
 * Part of a small replacement for the outside media uploader library: the product an upload is
 * for, which names the upload path on the server ("upload/flash").
 */
public enum UploadProduct {
  FLASH;

  final String getPath() {
    return "upload/" + name().toLowerCase(java.util.Locale.US);
  }
}
