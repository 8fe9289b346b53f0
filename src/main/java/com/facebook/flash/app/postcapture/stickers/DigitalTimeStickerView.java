/*
 * Shows the current time as a green, glowing digital clock and serves as a placeable sticker. The
 * time is read once, in the constructor through updateTime, so a view keeps showing the time at
 * which it was created. The AM/PM marker is drawn smaller through a shared ShrinkBaselineSpan.
 * getStickerItem hands back a new DigitalTimeStickerFactory, whose createView builds a fresh view
 * with the time at that moment. setSticker ignores its argument.
 */
package com.facebook.flash.app.postcapture.stickers;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.analytics2.logger.AnalyticsEvent;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.postcapture.common.PostCaptureItem;
import com.facebook.flash.app.view.ViewGeometry;
import com.facebook.flash.app.view.animation.ViewAnimations;
import com.google.common.collect.ImmutableMap;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DigitalTimeStickerView extends TextView implements PostCaptureItem,
    StickerReceiver, StickerItemProvider {

  /**
   * Zero-padded hours and minutes plus the US AM/PM marker always give seven characters, for
   * example 09:05PM, so indices 5 to 7 hold the marker.
   */
  private final static DateFormat TIME_FORMAT = new SimpleDateFormat("hh:mmaa", Locale.US);

  /**
   * One instance is shared by all views. It keeps no state of its own and only changes the paint
   * it is given.
   */
  private final static MetricAffectingSpan SHRINK_SPAN
      = new ShrinkBaselineSpan();

  public DigitalTimeStickerView(Context context) {
    super(context);
    // The font is loaded from the app's assets on every construction.
    Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Flash-Digital.ttf");
    setTypeface(tf);
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
    // Setup glow effect.
    setShadowLayer(12f, 0, 0, 0xFF00FF00);
    // The padding is in pixels and equals the 12-pixel shadow radius, which leaves the glow room
    // inside the view.
    int pad = 12;
    setPadding(pad, pad, pad, pad);
    setTextColor(0xFF00FF00);
    setGravity(Gravity.CENTER);
    updateTime();
  }

  private void updateTime() {
    SpannableString timeString = new SpannableString(TIME_FORMAT.format(new Date()));
    // The span end of 7 is exclusive, so for 09:05PM only PM is shrunk. This depends on the
    // seven-character format above.
    timeString.setSpan(SHRINK_SPAN, 5, 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    setText(timeString);
  }

  @Override
  public boolean containsPoint(RectF parentRect, float x, float y) {
    return ViewGeometry.containsPoint(parentRect, x, y);
  }

  @Override
  public void removeAnimated(final ViewGroup group) {
    // The view is removed from its parent only after the scale-out animation finishes and runs
    // this callback.
    ViewAnimations.scaleOut(this, new Runnable() {
      @Override
      public void run() {
        group.removeView(DigitalTimeStickerView.this);
      }
    });
  }

  @Override
  public ImmutableMap.Builder<String, String> getLoggingParams() {
    return ImmutableMap.<String, String>builder().put("sticker_uri", "DigitalTimeSticker")
        .put("sticker_category", "DigitalTimeSticker");
  }

  @Override
  public AnalyticsEvent getTrashEvent() {
    return FlashEvents.FLASH_STICKER_TRASH;
  }

  @Override
  public int getType() {
    return 0;
  }

  public com.facebook.flash.app.model.stickers.StickerItem getSticker() {
    return null;
  }

  @Override
  public void setSticker(com.facebook.flash.app.model.stickers.StickerItem sticker) {
  }

  @Override
  public StickerItem getStickerItem() {
    // Each call returns a new factory, and the views it builds show the time at their own
    // creation, not this view's time.
    return new DigitalTimeStickerFactory();
  }
}
