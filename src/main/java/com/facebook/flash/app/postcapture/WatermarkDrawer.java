/*
 * Stamps the watermark drawable in the bottom-right corner of a canvas, scaled to a tenth of the
 * canvas height with its aspect ratio kept.
 */
package com.facebook.flash.app.postcapture;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;

import com.facebook.DrawableResources;
import com.facebook.base.app.AppContext;

public final class WatermarkDrawer {

  public static void drawWatermark(Canvas canvas) {
    Drawable watermark = AppContext.get().getResources().getDrawable(DrawableResources.flash_watermark256);

    int canvasWidth = canvas.getWidth();
    int canvasHeight = canvas.getHeight();
    // For example, a 1920-pixel-high canvas with a 100x50 drawable gives scaling 3.84, so the
    // watermark is drawn at 384x192.
    float scaling = canvasHeight * .1f / watermark.getIntrinsicHeight();

    int watermarkWidth = (int) (watermark.getIntrinsicWidth() * scaling);
    int watermarkHeight = (int) (watermark.getIntrinsicHeight() * scaling);

    canvas.save();
    // Resetting to identity ignores any transform already on the canvas, so placement is in raw
    // canvas pixels; restore brings the old matrix back.
    canvas.setMatrix(new Matrix());
    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    // Inset from the bottom-right corner
    canvas.translate(-16f, -16f);

    // Take off space for watermark
    canvas.translate(canvasWidth - watermarkWidth, canvasHeight - watermarkHeight);

    // Bounds start at the origin because the translations already moved it; on a 1080-wide canvas,
    // a 384-wide mark lands at x = 1080 - 384 - 16 = 680.
    watermark.setBounds(0, 0, watermarkWidth, watermarkHeight);
    watermark.draw(canvas);

    canvas.restore();
  }
}
