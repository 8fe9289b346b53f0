/*
 * Checked exception for a media resolution failure, built from either a message or an underlying
 * cause.
 */
package com.facebook.flash.service.network.download;

public class MediaResolutionFailedException extends Exception {

  public MediaResolutionFailedException(String message) {
    super(message);
  }

  public MediaResolutionFailedException(Throwable t) {
    super(t);
  }
}
