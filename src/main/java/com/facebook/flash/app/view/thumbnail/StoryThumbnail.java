/*
 * Shows a story thumbnail bitmap as this view's background through a ThumbnailBitmapDrawable,
 * which draws a rounded gradient border around the bitmap. The corner radius comes from a styled
 * attribute and the border is 2 dp wide. setBitmap installs the drawable as the background, while
 * alpha and gradient colors are passed straight through to it.
 */
package com.facebook.flash.app.view.thumbnail;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.AttributeIds;
import com.facebook.flash.common.DisplayUtils;

public class StoryThumbnail extends View {

  private ThumbnailBitmapDrawable thumbnailDrawable;
  private int endColorRes, startColorRes;

  public StoryThumbnail(Context context, AttributeSet attrs) {
    super(context, attrs);

    final TypedArray attributes = context.obtainStyledAttributes(attrs, new int[] {
        AttributeIds.cornerRadius
    });

    // The default of 0 gives square corners when the attribute is absent.
    final float cornerRadius = attributes.getDimensionPixelSize(0, 0);
    attributes.recycle();

    // The drawable copies this view's padding now, so padding set after construction does not
    // reach it.
    thumbnailDrawable = new ThumbnailBitmapDrawable(this, cornerRadius, DisplayUtils.dpToPx(2));
  }

  public void setThumbnailAlpha(int alpha) {
    thumbnailDrawable.setAlpha(alpha);
  }

  public void setBitmap(Bitmap bitmap) {
    thumbnailDrawable.setBitmap(bitmap);
    // The drawable exists from construction, so alpha and gradient colors set before the first
    // bitmap are kept.
    setBackground(thumbnailDrawable);
  }

  public final void setGradientColors(int startColorRes, int endColorRes) {
    // Resource ids are compared, not resolved colors. A repeated call with the same ids skips the
    // lookups. Because both fields start at 0, a first call with two ids of 0 does nothing.
    if (this.startColorRes != startColorRes || this.endColorRes != endColorRes) {
      this.startColorRes = startColorRes;
      this.endColorRes = endColorRes;

      int startColor = getResources().getColor(startColorRes);
      int endColor = getResources().getColor(endColorRes);

      thumbnailDrawable.setGradientColors(startColor, endColor);
    }
  }
}
