/*
 * Checked exception that carries the queue number of the upload it concerns. getResponse wraps one
 * in a failed future when a queue number is unknown.
 */
package com.facebook.flash.service.network;

/**
 * Represents errors pertaining to a specific upload failing.
 */
public class MediaUploadManager$MediaUploadFailedException extends Exception {
  private int queueNumber;

  public MediaUploadManager$MediaUploadFailedException(int queueNumber, String message) {
    super(message);
    setQueueNumber(queueNumber);
  }

  public int getQueueNumber() {
    return queueNumber;
  }

  private void setQueueNumber(int queueNumber) {
    this.queueNumber = queueNumber;
  }
}
