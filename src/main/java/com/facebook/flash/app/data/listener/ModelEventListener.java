package com.facebook.flash.app.data.listener;

import com.facebook.flash.app.data.model.Conversation;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.data.model.event.CustomEventWrapper;

public interface ModelEventListener {
  /**
   * Conversation-level changes. The two-argument overloads report a message or custom event inside
   * a conversation, and there is no onUpdated overload for events.
   */
  void onAdded(Conversation model);

  void onAdded(Conversation model, MessageItem message);

  void onAdded(Conversation model, CustomEventWrapper event);

  void onUpdated(Conversation model);

  void onUpdated(Conversation model, MessageItem message);

  void onRemoved(Conversation model);

  void onRemoved(Conversation model, MessageItem message);

  void onRemoved(Conversation model, CustomEventWrapper event);
}
