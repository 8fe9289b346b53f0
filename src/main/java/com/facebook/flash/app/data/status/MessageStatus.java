/*
 * Maps a Message to a status from whichever lifecycle timestamp is set, checking the latest stage
 * first.
 */
package com.facebook.flash.app.data.status;

import com.facebook.flash.omnistore.syncprotocol.Message;

public enum MessageStatus {
  FAILED, UPLOADING, SENDING, SENT, RECEIVED, OPENED, UNKNOWN, DELETED;

  public static MessageStatus fromMessage(Message message) {
    // The check order decides the result: sentTs and openedTs both nonzero give OPENED, and all
    // timestamps zero give UNKNOWN.
    if (message.deletedTs() != 0L) {
      return DELETED;
    } else if (message.failedTs() != 0L) {
      return FAILED;
    } else if (message.openedTs() != 0L) {
      return OPENED;
    } else if (message.receivedTs() != 0L) {
      return RECEIVED;
    } else if (message.sentTs() != 0L) {
      return SENT;
    } else if (message.sendingTs() != 0L) {
      return SENDING;
    } else if (message.uploadingTs() != 0L) {
      return UPLOADING;
    }
    return UNKNOWN;
  }
}
