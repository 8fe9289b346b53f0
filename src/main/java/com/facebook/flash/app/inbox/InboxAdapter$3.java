/*
 * Long-press handler for inbox rows. Using the Conversation from the view's tag, it asks the
 * listener to replay it when the adapter reports LONG_PRESS_TO_REPLAY, and otherwise to confirm
 * opening it.
 */
package com.facebook.flash.app.inbox;

import android.view.View;

import com.facebook.flash.app.data.model.Conversation;
import com.facebook.flash.app.view.list.row.InboxRow;

final class InboxAdapter$3 implements View.OnLongClickListener {
  final InboxAdapter outer;

  InboxAdapter$3(InboxAdapter outer) {
    this.outer = outer;
  }

  @Override
  public final boolean onLongClick(View view) {
    InboxRow row = (InboxRow)view;
    Conversation conversation = (Conversation)view.getTag();
    if(this.outer.getRowState(conversation) == RowState.LONG_PRESS_TO_REPLAY) {
      InboxListener replayListener = this.outer.listener;
      row.getThumbnailView();
      replayListener.onReplayRequested(conversation);
    } else {
      InboxListener longClickListener = this.outer.listener;
      row.getThumbnailView();
      longClickListener.onConfirmOpenRequested(conversation);
    }

    // Returning true marks the long press as consumed, so Android does not also deliver a click to
    // the row.
    return true;
  }
}
