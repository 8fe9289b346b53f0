/*
 * Forwards the controller listener method a to onFinalImageSet, which subclasses override;
 * setImageInfo is a hook that does nothing here. An aspect ratio that is positive and finite
 * replaces the measured height.
 */
package com.facebook.flash.app.view;

import android.content.Context;
import android.graphics.drawable.Animatable;

import com.facebook.drawee.view.GenericDraweeView;

/**
 * An image view that listens to its own controller: when the final picture is set it hears of it
 * with the picture's info, and it can keep an aspect ratio (width over height), its height then
 * following its measured width.
 */
public abstract class BaseDraweeView extends GenericDraweeView
    implements com.facebook.drawee.f.e {
  private float aspectRatio;

  public BaseDraweeView(Context context) {
    super(context);
  }

  @Override
  public final void a(String id, Object info, Animatable animatable) {
    onFinalImageSet(id, info, animatable);
  }

  /**
   * The final picture is set; info is its image info.
   */
  public void onFinalImageSet(String id, Object info, Animatable animatable) {
  }

  public void setImageInfo(com.facebook.imagepipeline.a.e info) {
  }

  public final void setAspectRatio(float aspectRatio) {
    // A layout is requested only when the ratio actually changes.
    if (this.aspectRatio != aspectRatio) {
      this.aspectRatio = aspectRatio;
      requestLayout();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Zero (the default), negative, NaN and infinite ratios all keep the normal measurement.
    if (aspectRatio > 0 && !Float.isInfinite(aspectRatio)) {
      int width = getMeasuredWidth();
      // With width 300 and ratio 1.5 the height is 200; the int cast truncates, so a ratio of 1.6
      // gives 187.
      setMeasuredDimension(width, (int) (width / aspectRatio));
    }
  }
}
