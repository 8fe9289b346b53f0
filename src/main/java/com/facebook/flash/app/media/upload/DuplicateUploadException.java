/*
 * Checked exception for an upload id that already has a pending job; isRetryableError treats it as
 * retryable.
 */
package com.facebook.flash.app.media.upload;

public class DuplicateUploadException extends Exception {
    public DuplicateUploadException(String message) {
        super(message);
    }
}
