package com.facebook.flash.app.media.upload;

/**
 * Thrown when we cannot upload media due to being offline.
 */
public class UploadOfflineException extends Exception {
}
