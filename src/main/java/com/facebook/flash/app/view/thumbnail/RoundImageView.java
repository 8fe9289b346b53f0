/*
 * Clips an ImageView's drawing to a rounded rectangle covering the whole view. The corner radius
 * is read once from a styled attribute, onSizeChanged keeps the rectangle matched to the view's
 * size, and onDraw rebuilds the clip path from that rectangle before the image is drawn.
 */
package com.facebook.flash.app.view.thumbnail;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.AttributeIds;

/**
 * Basic ImageView that rounds the corners.
 */
public class RoundImageView extends ImageView {

  private final int cornerRadius;
  private Path clipPath;
  private RectF roundRect;

  public RoundImageView(Context context, AttributeSet attrs) {
    super(context, attrs);

    final TypedArray attributes = context.obtainStyledAttributes(attrs,
        new int[] { AttributeIds.cornerRadius });

    // Index 0 is the only attribute requested above; if it is not set, the radius is 20 pixels.
    cornerRadius = attributes.getDimensionPixelSize(0, 20);
    attributes.recycle();
    clipPath = new Path();
    // The view has no size yet during construction, so this rectangle is empty until onSizeChanged
    // sets its right and bottom edges.
    roundRect = new RectF(0, 0, getWidth(), getHeight());
  }

  @Override
  protected void onSizeChanged(int newW, int newH, int oldW, int oldH) {
    roundRect.right =  newW;
    roundRect.bottom = newH;
  }

  @Override
  protected void onDraw(Canvas canvas) {    
    clipPath.reset();
    clipPath.addRoundRect(roundRect, cornerRadius, cornerRadius, Path.Direction.CW);
    // The clip must be applied before super.onDraw, or the image would be drawn with square
    // corners.
    canvas.clipPath(clipPath);
    super.onDraw(canvas);
  }
}
