/*
 * Click handler for inbox rows; it reads the Conversation stored in the clicked view's tag and
 * passes it, with the row's thumbnail view, to the listener's onThreadClicked.
 */
package com.facebook.flash.app.inbox;

import android.view.View;

import com.facebook.flash.app.data.model.Conversation;
import com.facebook.flash.app.view.list.row.InboxRow;

final class InboxAdapter$2 implements View.OnClickListener {
  final InboxAdapter outer;

  InboxAdapter$2(InboxAdapter outer) {
    this.outer = outer;
  }

  @Override
  public final void onClick(View view) {
    InboxRow row = (InboxRow)view;
    Conversation conversation = (Conversation)view.getTag();
    this.outer.listener.onThreadClicked(conversation, row.getThumbnailView());
  }
}
