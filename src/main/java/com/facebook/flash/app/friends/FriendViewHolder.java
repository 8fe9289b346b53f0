package com.facebook.flash.app.friends;

import android.support.v7.widget.eo;
import android.view.View;

public final class FriendViewHolder extends eo {
  public FriendViewHolder(View itemView) {
    super(itemView);
  }
}
