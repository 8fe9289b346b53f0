/*
 * Plain holder for a location row. LocationAdapter looks up the row's text views on every bind.
 */
package com.facebook.flash.app.postcapture.stickers;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class LocationRowViewHolder extends RecyclerView.ViewHolder {

  public LocationRowViewHolder(View itemView) {
    super(itemView);
  }
}
