package com.facebook.uploader;

/**
 * Part of a small replacement for the outside media uploader library: the server's reply to a
 * finished upload.
 */
public final class UploadResponse {
  public final String body;

  public UploadResponse(String body) {
    this.body = body;
  }
}
