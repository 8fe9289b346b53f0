/*
 * Shows a post-capture sticker from a bundled drawable resource and gives the canvas the same
 * operations as the URL-based sticker view: circular hit testing, animated removal, logging
 * parameters and a StickerItem description. onMeasure passes one spec for both dimensions.
 * setSticker must come first, because logging and description read the model sticker.
 */
package com.facebook.flash.app.postcapture.stickers;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.analytics2.logger.AnalyticsEvent;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.postcapture.common.PostCaptureItem;
import com.facebook.flash.app.view.ViewGeometry;
import com.facebook.flash.app.view.animation.ViewAnimations;
import com.google.common.collect.ImmutableMap;

public final class StickerImageView extends android.support.v7.widget.AppCompatImageView
  implements PostCaptureItem, StickerReceiver, StickerItemProvider
{
  private com.facebook.flash.app.model.stickers.StickerItem sticker;

  public StickerImageView(Context paramContext)
  {
    super(paramContext);
    // edgePadding is read once, at construction.
    setPadding(StickerSheet.edgePadding, StickerSheet.edgePadding, StickerSheet.edgePadding, StickerSheet.edgePadding);
  }

  public final com.facebook.flash.app.model.stickers.StickerItem getSticker()
  {
    return this.sticker;
  }

  @Override
  public final void setSticker(com.facebook.flash.app.model.stickers.StickerItem paramStickerItem)
  {
    // Identity check: setting the same model object again does not reload the resource.
    if (this.sticker != paramStickerItem)
    {
      this.sticker = paramStickerItem;
      setImageResource(this.sticker.getResourceId());
    }
  }

  @Override
  public final boolean containsPoint(RectF paramRectF, float paramFloat1, float paramFloat2)
  {
    return ViewGeometry.isPointInInscribedCircle(paramRectF, paramFloat1, paramFloat2);
  }

  @Override
  public final void removeAnimated(final ViewGroup paramViewGroup)
  {
    // The view is removed from the parent only after the scale-out animation finishes.
    ViewAnimations.scaleOut(this, new Runnable()
    {
      @Override
      public final void run()
      {
        paramViewGroup.removeView(StickerImageView.this);
      }
    });
  }

  @Override
  public final ImmutableMap.Builder<String, String> getLoggingParams()
  {
    ImmutableMap.Builder<String, String> localParams = ImmutableMap.builder();
    // Throws NullPointerException before setSticker has run; the category entry is the thumbnail
    // URL.
    return localParams.put("sticker_uri", this.sticker.getUrl()).put("sticker_category", this.sticker.getThumbnailUrl());
  }

  @Override
  protected final void onMeasure(int paramInt1, int paramInt2)
  {
    // Example: offered sizes of 300 wide and 500 tall give one spec of size 500, and width and
    // height both receive that same spec.
    paramInt1 = View.MeasureSpec.makeMeasureSpec(Math.max(View.MeasureSpec.getSize(paramInt1), View.MeasureSpec.getSize(paramInt2)), 1073741824);
    super.onMeasure(paramInt1, paramInt1);
  }

  @Override
  public final AnalyticsEvent getTrashEvent()
  {
    return FlashEvents.FLASH_STICKER_TRASH;
  }

  @Override
  public final int getType()
  {
    return 0;
  }

  @Override
  public final StickerItem getStickerItem()
  {
    return new StickerItemAdapter(this.sticker);
  }
}
