/*
 * Describes a sticker apart from how it is drawn: it builds its own view, reports an id, category
 * and URI, and supplies the MediaCanvas layout params to place it with.
 */
package com.facebook.flash.app.postcapture.stickers;

import android.content.Context;
import android.view.View;

import com.facebook.flash.app.postcapture.MediaCanvas;

public abstract interface StickerItem
{
  public abstract View createView(Context paramContext);

  public abstract String getId();

  public abstract String getCategory();

  public abstract String getUri();

  public abstract MediaCanvas.LayoutParams getLayoutParams();
}
