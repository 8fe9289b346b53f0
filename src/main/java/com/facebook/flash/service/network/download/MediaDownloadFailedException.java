/*
 * Checked exception for a failed download that carries the queue number of the affected download,
 * built from either a message or a cause.
 */
package com.facebook.flash.service.network.download;

public class MediaDownloadFailedException extends Exception {

  /**
   * Set only through the constructors.
   */
  private int queueNumber;

  public MediaDownloadFailedException(int queueNumber, String msg) {
    super(msg);
    setQueueNumber(queueNumber);
  }

  public MediaDownloadFailedException(int queueNumber, Throwable t) {
    super(t);
    setQueueNumber(queueNumber);
  }

  public int getQueueNumber() {
    return this.queueNumber;
  }

  private void setQueueNumber(int queueNumber) {
    this.queueNumber = queueNumber;
  }
}
