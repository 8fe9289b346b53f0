/*
 * Holds an arbitrary row view for the send list and adds no behavior.
 */
package com.facebook.flash.app.postcapture.send;

import android.view.View;

public final class NuxViewHolder extends SendViewHolder {

  public NuxViewHolder(View row) {
    super(row);
  }
}
