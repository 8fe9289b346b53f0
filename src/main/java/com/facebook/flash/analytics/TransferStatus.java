/*
 * Integer status codes stored in TransferStats.status; only FAILED, SUCCEEDED and ABORTED are
 * terminal.
 */
package com.facebook.flash.analytics;

final class TransferStatus {

  static final int NOT_STARTED = -1;
  static final int FAILED = 0;
  static final int STARTED = 1;
  static final int SUCCEEDED = 2;
  static final int ABORTED = 3;

  private TransferStatus() {}
}
