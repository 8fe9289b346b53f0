/*
 * Implemented by sheet views that StickerSheetAdapter binds to a sticker model item.
 */
package com.facebook.flash.app.postcapture.stickers;

import com.facebook.flash.app.model.stickers.StickerItem;

public interface StickerReceiver {
  void setSticker(StickerItem sticker);
}
