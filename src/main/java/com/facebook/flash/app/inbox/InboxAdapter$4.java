/*
 * Click handler that takes the Conversation from the clicked view's tag and asks the adapter's
 * listener to open its chat.
 */
package com.facebook.flash.app.inbox;

import android.view.View;

import com.facebook.flash.app.data.model.Conversation;

final class InboxAdapter$4 implements View.OnClickListener {
  final InboxAdapter outer;

  InboxAdapter$4(InboxAdapter outer) {
    this.outer = outer;
  }

  @Override
  public final void onClick(View view) {
    Conversation conversation = (Conversation)view.getTag();
    this.outer.listener.onOpenChatRequested(conversation);
  }
}
