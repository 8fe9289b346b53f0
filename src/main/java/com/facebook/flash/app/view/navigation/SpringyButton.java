/*
 * ImageView whose scale follows springController. Pressing, dim and undim pass an end value to
 * springController, and the callback a multiplies the stored base scale by spring.c() in
 * setScaleInternal. setScaleX and setScaleY are rerouted to setScale, so outside scale changes set
 * the base rather than the spring factor. onDraw paints an optional darkened copy of the drawable
 * behind the image and optional sub text below the content area. springController receives this
 * view through a(this) on attach and b(this) on detach.
 */
package com.facebook.flash.app.view.navigation;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.DimenIds;
import com.facebook.StyleableIds;
import com.facebook.flash.app.view.animation.ViewAnimations;
import com.facebook.flash.common.DrawableBitmaps;
import com.facebook.rebound.e;
import com.facebook.rebound.h;
import com.google.common.base.Strings;

/**
 * An ImageView that springs its scale when pressed and can draw a drop shadow and a sub text.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SpringyButton extends ImageView implements h {

  private float scale = 1f;
  private float maxScale = 1.2f;
  private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private int padding;
  private int textSize;
  protected String subText;
  private e springController;

  // Drop shadow logic.
  private Bitmap dropShadowBitmap;
  /**
   * Lets subclasses turn the shadow off without dropping the bitmap.
   */
  private boolean drawsDropShadow = true;
  private Paint shadowPaint;

  /**
   * Read from the hasDropShadow attribute; the bitmap is built only if this is true and a drawable
   * is set when inflation finishes.
   */
  private boolean hasDropShadow;

  /**
   * This constructor reads no attributes, so padding and textSize stay 0, and there is no shadow
   * or sub text unless one is set later.
   */
  public SpringyButton(final Context context) {
    super(context);
    initSpring();
  }

  public SpringyButton(final Context context, AttributeSet attrs) {
    super(context, attrs);

    padding = getResources().getDimensionPixelSize(DimenIds.badge_text_padding);
    textSize = getResources().getDimensionPixelSize(DimenIds.badge_text_size);
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setColor(Color.WHITE);
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setTextSize(textSize);
    textPaint.setShadowLayer(2, 1, 1, Color.BLACK);

    TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.SpringyButton);
    subText = a.getString(StyleableIds.SpringyButton_subtext);
    hasDropShadow =
        a.getBoolean(StyleableIds.SpringyButton_hasDropShadow, false);
    a.recycle();

    initSpring();
  }

  private void initSpring() {
    springController = ViewAnimations.createSpring();
    setBackground(null);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    if (hasDropShadow) {
      Drawable drawable = getDrawable();
      if (drawable != null) {
        shadowPaint = new Paint();
        // A black SRC_ATOP filter keeps only the drawable's shape, so the shadow is a black
        // silhouette drawn at alpha 119 of 255.
        shadowPaint.setAlpha(119);
        shadowPaint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP));
        dropShadowBitmap = DrawableBitmaps.toBitmap(drawable);
      }
    }
  }

  protected void setDrawsDropShadow(boolean show) {
    drawsDropShadow = show;
  }

  public void setSubText(String subtext) {
    subText = subtext;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (dropShadowBitmap != null && drawsDropShadow) {
      // Centres the shadow bitmap on the canvas.
      int dx = (canvas.getWidth() - dropShadowBitmap.getWidth()) / 2;
      int dy = (canvas.getHeight() - dropShadowBitmap.getHeight()) / 2;
      canvas.drawBitmap(dropShadowBitmap, dx, dy, shadowPaint);
    }
    super.onDraw(canvas);

    // The sub text is skipped when it is empty or fully faded by setNameAlpha(0).
    if (!Strings.isNullOrEmpty(subText) && textPaint.getAlpha() > 0) {
      float x = getWidth() / 2;
      // The baseline sits below the content area by half the text size (integer division) plus
      // padding; height 100, bottom padding 20, textSize 30 and padding 4 give y = 80 + 15 + 4 =
      // 99.
      float y = getHeight() - getPaddingBottom() + (textSize / 2) + padding;
      canvas.drawText(subText, x, y, textPaint);
    }
  }

  public void setShadowAlpha(float newShadowAlpha) {
    // Takes a fraction of the full shadow alpha of 119. It needs shadowPaint, which exists only if
    // onFinishInflate built a shadow.
    shadowPaint.setAlpha((int) (119.0f * newShadowAlpha));
  }

  @Override
  public void setPressed(boolean pressed) {
    super.setPressed(pressed);
    if (pressed) {
      // A press passes maxScale to springController, and a release passes 1.0.
      springController.a(maxScale);
    } else {
      springController.a(1.0);
    }
  }

  public void setMaxScale(float maxScale) {
    this.maxScale = maxScale;
  }

  protected void setScaleInternal(float s) {
    // The spring factor times the base scale; for example, base 0.5 and factor 1.2 give 0.6.
    float scaleValue = scale * s;
    // Calling super since our ScaleX override mutates the scale value.
    super.setScaleX(scaleValue);
    super.setScaleY(scaleValue);
  }

  /**
   * Set the base scale where the scale down animated scale is relative to
   */
  public void setScale(float s) {
    // Stores the base used by later spring updates and applies it at once.
    scale = s;

    super.setScaleX(s);
    super.setScaleY(s);
  }

  /**
   * Animates the spring towards the given end value.
   */
  public final void setSpringEndValue(float endValue) {
    springController.a(endValue);
  }

  @Override
  public void setScaleX(float scaleX) {
    // Routed through setScale so the value becomes the base; this also sets the Y scale to the
    // same value.
    setScale(scaleX);
  }

  @Override
  public void setScaleY(float scaleY) {
    setScale(scaleY);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    springController.a(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    springController.b(this);
  }

  @Override
  public final void a(e spring) {
    setScaleInternal((float) spring.c());
  }

  public final void dim() {
    // Disables clicks, fades the view to half alpha and passes 0.8 to the spring; undim reverses
    // all three.
    setClickable(false);
    animate().alpha(0.5f).setDuration(220);
    setSpringEndValue(0.8f);
  }

  public final void undim() {
    setClickable(true);
    animate().alpha(1).setDuration(220);
    setSpringEndValue(1.0f);
  }

  public void setNameAlpha(int i) {
    textPaint.setAlpha(i);
  }
}
