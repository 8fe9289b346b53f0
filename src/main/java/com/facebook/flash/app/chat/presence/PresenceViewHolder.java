/*
 * Wraps a row view and passes the adapter to it as the listener for animation frames.
 */
package com.facebook.flash.app.chat.presence;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class PresenceViewHolder extends RecyclerView.ViewHolder {

  public final PresenceListItemView listItemView;

  public PresenceViewHolder(View itemView, PresenceAnimationListener listener) {
    super(itemView);
    this.listItemView = (PresenceListItemView) itemView;
    // Without this listener, the row's animation frames would never reach the adapter.
    this.listItemView.setPresenceAnimationUpdateListener(listener);
  }
}
