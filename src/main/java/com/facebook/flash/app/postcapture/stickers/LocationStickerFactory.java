/*
 * Recreates a location sticker. createView builds a LocationStickerView showing the stored
 * location, which may be null. The id and category are both "location", and layout uses the
 * canvas's wrap parameters.
 */
package com.facebook.flash.app.postcapture.stickers;

import android.content.Context;
import android.view.View;

import com.facebook.flash.app.postcapture.MediaCanvas;

public final class LocationStickerFactory implements StickerItem {

  private final String location;

  public LocationStickerFactory(String location) {
    this.location = location;
  }

  @Override
  public View createView(Context context) {
    return new LocationStickerView(context, location);
  }

  @Override
  public String getId() {
    return "location";
  }

  @Override
  public String getCategory() {
    return "location";
  }

  @Override
  public String getUri() {
    return "";
  }

  @Override
  public MediaCanvas.LayoutParams getLayoutParams() {
    return MediaCanvas.wrapParams;
  }
}
