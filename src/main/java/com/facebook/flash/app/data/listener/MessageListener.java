/*
 * Add, update and remove callbacks for Message, plus getPayload, which returns raw bytes.
 */
package com.facebook.flash.app.data.listener;

import com.facebook.flash.omnistore.syncprotocol.Message;

public interface MessageListener {
  public void onAdded(Message m);

  public void onUpdated(Message m);

  public void onRemoved(Message m);

  public byte[] getPayload();
}
