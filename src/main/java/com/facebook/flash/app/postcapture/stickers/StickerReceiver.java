package com.facebook.flash.app.postcapture.stickers;

import com.facebook.flash.app.model.stickers.Sticker;

/**
 * Views that show a Sticker model set by the sheet adapter when it binds them.
 */
public interface StickerReceiver {
  void setSticker(Sticker sticker);
}
