/*
 * Wraps a MessageOpenedEvent and exposes its message id, sender id and opened timestamp by calling
 * straight through to the event's accessors.
 */
package com.facebook.flash.app.data.model.event;

import com.facebook.flash.omnistore.syncprotocol.MessageOpenedEvent;
import com.google.common.base.Preconditions;

public class MessageOpenedEventWrapper extends EventObjectWrapper<MessageOpenedEvent> {

  public MessageOpenedEventWrapper(MessageOpenedEvent eventObject) {
    // The null check lets the getters call getEventObject() without guarding against null.
    super(Preconditions.checkNotNull(eventObject, "Invalid event object"));
  }

  public String getMessageId() {
    return getEventObject().messageId();
  }

  public String getFromId() {
    return getEventObject().from();
  }

  public long getOpenedTs() {
    return getEventObject().openedTs();
  }

}
