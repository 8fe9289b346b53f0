/*
 * Base RecyclerView holder for the send-list holders; it adds nothing beyond the row view.
 */
package com.facebook.flash.app.postcapture.send;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SendViewHolder extends RecyclerView.ViewHolder {
  public SendViewHolder(View row) {
    super(row);
  }
}
