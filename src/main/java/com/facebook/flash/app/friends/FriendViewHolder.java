/*
 * Plain RecyclerView holder that adds nothing to the item view it wraps.
 */
package com.facebook.flash.app.friends;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class FriendViewHolder extends RecyclerView.ViewHolder {
  public FriendViewHolder(View itemView) {
    super(itemView);
  }
}
