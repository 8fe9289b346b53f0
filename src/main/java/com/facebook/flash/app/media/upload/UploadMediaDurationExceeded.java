/*
 * Checked exception carrying only a message; only this package can construct it.
 */
package com.facebook.flash.app.media.upload;

public class UploadMediaDurationExceeded extends Exception {
  UploadMediaDurationExceeded(String message) {
    super(message);
  }
}
