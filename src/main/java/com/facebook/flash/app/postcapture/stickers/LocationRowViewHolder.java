package com.facebook.flash.app.postcapture.stickers;

import android.support.v7.widget.eo;
import android.view.View;

/**
 * Holder for one row of LocationAdapter, with no state of its own.
 */
public final class LocationRowViewHolder extends eo {

  public LocationRowViewHolder(View itemView) {
    super(itemView);
  }
}
