package com.facebook.flash.app.chat.editgroup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * A view holder for participant items.
 */
public final class ParticipantViewHolder extends RecyclerView.ViewHolder {

  final ParticipantsAdapter adapter;

  public ParticipantViewHolder(ParticipantsAdapter adapter, View itemView) {
    super(itemView);

    this.adapter = adapter;

    itemView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clicks are ignored when the adapter has no listener.
        if (adapter.listener != null) {
          // Looks up the clicked participant; nothing further is done with it.
          adapter.participants.get(getLayoutPosition());
        }
      }
    });
  }
}
