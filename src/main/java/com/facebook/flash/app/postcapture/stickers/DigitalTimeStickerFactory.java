/*
 * Describes the digital clock sticker. Each createView call builds a new DigitalTimeStickerView,
 * which reads the clock when it is constructed. The id, category and uri all use the same fixed
 * string, and layout uses the canvas's wrap parameters.
 */
package com.facebook.flash.app.postcapture.stickers;

import android.content.Context;
import android.view.View;

import com.facebook.flash.app.postcapture.MediaCanvas;

public final class DigitalTimeStickerFactory implements StickerItem {

  @Override
  public View createView(Context context) {
    return new DigitalTimeStickerView(context);
  }

  @Override
  public String getId() {
    return "DigitalTimeSticker";
  }

  @Override
  public String getCategory() {
    return "DigitalTimeSticker";
  }

  @Override
  public String getUri() {
    return "DigitalTimeSticker";
  }

  @Override
  public MediaCanvas.LayoutParams getLayoutParams() {
    return MediaCanvas.wrapParams;
  }
}
