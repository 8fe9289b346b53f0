package com.facebook.flash.app.postcapture.stickers;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

/**
 * Holder for the sticker sheet. A click posts the view's StickerItem on the EventBus, so every
 * clickable view must implement StickerItemProvider.
 */
public final class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

  public StickerViewHolder(View itemView) {
    super(itemView);
    // Only views that provide a sticker get a click listener, which leaves the divider, type 2,
    // without one.
    if (itemView instanceof StickerItemProvider) {
      itemView.setOnClickListener(this);
    }
  }

  @Override
  public void onClick(View view) {
    StickerItemProvider sticker = (StickerItemProvider) this.itemView;
    StickerItem item = sticker.getStickerItem();
    EventBus.getDefault().post(item);
  }
}
