/*
 * Draws a preview bitmap through a BitmapRenderer, and invalidates only when the renderer reports
 * that setBitmap changed something.
 */
package com.facebook.flash.app.postcapture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.flash.common.BitmapRenderer;

/** Simple preview view for post-capture UI */
public class PhotoPreview extends View {

  private final BitmapRenderer renderer = new BitmapRenderer();

  public PhotoPreview(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setPreviewBitmap(Bitmap bitmap) {
    if (renderer.setBitmap(bitmap)) {
      invalidate();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    renderer.draw(canvas);
  }
}
