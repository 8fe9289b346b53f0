package com.facebook.flash.app.view.media;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Recycled view holder for generating string elements. */
public final class StringViewHolder extends RecyclerView.ViewHolder {
  /**
   * Holds only the item view; the adapter casts it to TextView when binding.
   */
  public StringViewHolder(View itemView) {
    super(itemView);
  }
}
