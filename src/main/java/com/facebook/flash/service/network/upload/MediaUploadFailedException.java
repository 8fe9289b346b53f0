/*
 * Checked exception that carries the queue number of the upload it concerns, along with the reason
 * text used as its message.
 */
package com.facebook.flash.service.network.upload;

public class MediaUploadFailedException extends Exception {

  private int queueNumber;

  public MediaUploadFailedException(int queueNumber, String reason) {
    super(reason);
    setQueueNumber(queueNumber);
  }

  public int getQueueNumber() {
    return queueNumber;
  }

  private void setQueueNumber(int queueNumber) {
    this.queueNumber = queueNumber;
  }

}
