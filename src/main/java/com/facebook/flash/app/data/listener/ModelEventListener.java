/*
 * Callbacks for conversation models being added, updated or removed, and for items inside them
 * being added, updated or opened; custom events report only adds and updates.
 */
package com.facebook.flash.app.data.listener;

import com.facebook.flash.app.data.model.Conversation;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.data.model.event.CustomEventWrapper;

public interface ModelEventListener {
  /**
   * Conversation-level changes. The two-argument methods report a message or custom event inside
   * a conversation.
   */
  void onStoryAdded(Conversation model);

  void onItemAdded(Conversation model, MessageItem message);

  void onCustomEventAdded(Conversation model, CustomEventWrapper event);

  void onStoryUpdated(Conversation model);

  void onItemUpdated(Conversation model, MessageItem message);

  void onStoryRemoved(Conversation model);

  /**
   * This is the only open callback; conversations and custom events have no opened counterpart.
   */
  void onItemOpened(Conversation model, MessageItem message);

  void onCustomEventUpdated(Conversation model, CustomEventWrapper event);
}
