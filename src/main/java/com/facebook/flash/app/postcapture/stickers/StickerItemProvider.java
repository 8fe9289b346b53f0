package com.facebook.flash.app.postcapture.stickers;

/** Implemented by StickerImageView and StickerDraweeView to describe the sticker they show. */
public abstract interface StickerItemProvider
{
  /**
   * Returns a new adapter on each call, so callers should not compare results by identity.
   */
  public abstract StickerItem getStickerItem();
}
