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
    // The view type is checked to leave the divider, type 2, without a click listener, since it
    // provides no sticker.
    if (getItemViewType() != 2) {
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
