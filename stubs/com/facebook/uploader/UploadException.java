package com.facebook.uploader;

/**
 * Part of a small replacement for the outside media uploader library: a failed upload, with the
 * error that made it fail (a network or HTTP error, or the server's refusal) as innerException.
 */
public class UploadException extends Exception {
  public final Throwable innerException;

  public UploadException(String message, Throwable innerException) {
    super(message, innerException);
    this.innerException = innerException;
  }
}
