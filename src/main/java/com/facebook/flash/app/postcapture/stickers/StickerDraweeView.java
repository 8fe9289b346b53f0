/*
 * Shows a post-capture sticker whose picture is loaded from a URL through a drawee controller, and
 * lets the canvas hit-test it, remove it with an animation, log it and describe it. setSticker
 * must run before the logging or describing methods, because they read the stored model sticker.
 * When the final image arrives, onFinalImageSet passes its info to setImageInfo, which gives the
 * view the image's aspect ratio.
 */
package com.facebook.flash.app.postcapture.stickers;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.view.ViewGroup;

import com.facebook.analytics2.logger.AnalyticsEvent;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.postcapture.common.PostCaptureItem;
import com.facebook.flash.app.view.BaseDraweeView;
import com.facebook.flash.app.view.ViewGeometry;
import com.facebook.flash.app.view.animation.ViewAnimations;
import com.google.common.collect.ImmutableMap;

public final class StickerDraweeView extends BaseDraweeView
  implements PostCaptureItem, StickerReceiver, StickerItemProvider
{
  private int imageHeight;
  private int imageWidth;
  private com.facebook.flash.app.model.stickers.StickerItem sticker;

  @Override
  public final void onFinalImageSet(String paramString, Object paramObject, Animatable paramAnimatable)
  {
    // The object is cast to the image info type and passed on; setImageInfo ignores a null value.
    setImageInfo((com.facebook.imagepipeline.a.e)paramObject);
  }

  public StickerDraweeView(Context paramContext)
  {
    super(paramContext);
    // edgePadding is read once here, so a later change to it does not affect views that already
    // exist.
    setPadding(StickerSheet.edgePadding, StickerSheet.edgePadding, StickerSheet.edgePadding, StickerSheet.edgePadding);
  }

  @Override
  public final void setSticker(com.facebook.flash.app.model.stickers.StickerItem paramStickerItem)
  {
    // This compares identity, so setting the same model object again keeps the current controller
    // and starts no new load.
    if (this.sticker != paramStickerItem)
    {
      this.sticker = paramStickerItem;
      // The new controller comes from the builder returned by b_2.a(), given the sticker URL, this
      // view and the current controller.
      setController(((com.facebook.drawee.h.a.d)((com.facebook.drawee.h.a.d)com.facebook.drawee.h.a.b_2.a().a(this.sticker.getUrl()).a(this)).b(getController())).g());
    }
  }

  public final com.facebook.flash.app.model.stickers.StickerItem getSticker()
  {
    return this.sticker;
  }

  @Override
  public final void setImageInfo(com.facebook.imagepipeline.a.e paramImageInfo)
  {
    if (paramImageInfo != null)
    {
      this.imageWidth = paramImageInfo.f();
      this.imageHeight = paramImageInfo.g();
      // For example, 300 and 150 give 2.0; the float cast keeps ratios such as 4/3 from being
      // truncated to 1.
      float f = (float)this.imageWidth / this.imageHeight;
      setAspectRatio(f);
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
    // The view stays in the parent until the scale-out completion runnable removes it.
    ViewAnimations.scaleOut(this, new Runnable()
    {
      @Override
      public final void run()
      {
        paramViewGroup.removeView(StickerDraweeView.this);
      }
    });
  }

  @Override
  public final ImmutableMap.Builder<String, String> getLoggingParams()
  {
    ImmutableMap.Builder<String, String> localParams = ImmutableMap.builder();
    // Throws NullPointerException if setSticker was never called; sticker_category carries the
    // thumbnail URL, the same value StickerItemAdapter.getCategory reports.
    return localParams.put("sticker_uri", this.sticker.getUrl()).put("sticker_category", this.sticker.getThumbnailUrl());
  }

  @Override
  public final AnalyticsEvent getTrashEvent()
  {
    return FlashEvents.FLASH_STICKER_TRASH;
  }

  @Override
  public final int getType()
  {
    // Both sticker view classes report type 0.
    return 0;
  }

  @Override
  public final StickerItem getStickerItem()
  {
    // Builds a new adapter on each call, wrapping whichever model sticker is current.
    return new StickerItemAdapter(this.sticker);
  }
}
