/*
 * Defers one onUpdate call. The constructor captures a listener and three values in final fields,
 * and run passes them unchanged to listener.onUpdate whenever the Runnable executes.
 */
package com.facebook.audiofiltercore;

final class InboxNotifyRunnable implements Runnable {

  final InboxListener listener;
  final String conversationId;
  final String lastMessage;
  final InboxViewHolder viewHolder;

  InboxNotifyRunnable(
    final InboxListener listener,
    final String conversationId,
    final String lastMessage,
    final InboxViewHolder viewHolder) {
    this.listener = listener;
    this.conversationId = conversationId;
    this.lastMessage = lastMessage;
    this.viewHolder = viewHolder;
  }

  @Override
  public final void run() {
    listener.onUpdate(conversationId, lastMessage, viewHolder);
  }
}
