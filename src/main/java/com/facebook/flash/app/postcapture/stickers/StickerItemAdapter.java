/*
 * Wraps a model sticker so it can be passed around as a StickerItem. createView builds the
 * matching sticker view and gives it this same model object, and the getters forward to the model.
 * Every adapter returns the same static layout params.
 */
package com.facebook.flash.app.postcapture.stickers;

import android.content.Context;
import android.view.View;

import com.facebook.flash.app.postcapture.MediaCanvas;

/** Exposes a model sticker through the StickerItem interface. */
public final class StickerItemAdapter
  implements StickerItem
{
  private final com.facebook.flash.app.model.stickers.StickerItem sticker;

  public StickerItemAdapter(com.facebook.flash.app.model.stickers.StickerItem paramStickerItem)
  {
    this.sticker = paramStickerItem;
  }

  @Override
  public final View createView(Context paramContext)
  {
    // Source type 0 is loaded through the image pipeline, anything else from a drawable resource
    Object localObject = this.sticker.getKind() == 0 ? new StickerDraweeView(paramContext) : new StickerImageView(paramContext);
    ((StickerReceiver)localObject).setSticker(this.sticker);
    // setSticker has already run, so the returned view can be logged or described at once.
    return (View)localObject;
  }

  @Override
  public final String getId()
  {
    return this.sticker.getId();
  }

  @Override
  public final String getCategory()
  {
    // The category reported is the model's thumbnail URL.
    return this.sticker.getThumbnailUrl();
  }

  @Override
  public final String getUri()
  {
    return this.sticker.getUrl();
  }

  @Override
  public final MediaCanvas.LayoutParams getLayoutParams()
  {
    // One shared static object, so a change to it reaches every adapter.
    return MediaCanvas.thumbParams;
  }
}
