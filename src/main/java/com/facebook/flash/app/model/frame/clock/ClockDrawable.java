/*
 * Draws the current time as large centered white text with a black shadow, formatted as 24-hour
 * hours and minutes. The text is formatted on first draw and then kept until updateTime is called
 * again.
 */
package com.facebook.flash.app.model.frame.clock;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.facebook.flash.common.DisplayUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

final class ClockDrawable extends Drawable {

  /**
   * One formatter shared by every instance.
   */
  private static final DateFormat timeFormat = new SimpleDateFormat("HH:mm");

  private final com.facebook.common.time.Clock clock;
  private Paint paint;
  private String timeText;

  public ClockDrawable(com.facebook.common.time.Clock clock) {
    this.clock = clock;
  }

  @Override
  public final void draw(Canvas canvas) {
    // The paint is made on first use, by draw, setAlpha or setColorFilter.
    ensurePaint();
    if (timeText == null) {
      updateTime();
    }
    // Align.CENTER centers the text on the x position; the y value is the baseline, so the text
    // sits just above the vertical middle.
    canvas.drawText(timeText, canvas.getWidth() / 2, canvas.getHeight() / 2, paint);
  }

  @Override
  public final void setAlpha(int alpha) {
    ensurePaint();
    paint.setAlpha(alpha);
  }

  @Override
  public final void setColorFilter(ColorFilter cf) {
    ensurePaint();
    paint.setColorFilter(cf);
  }

  private void ensurePaint() {
    if (paint == null) {
      paint = new Paint();
      paint.setColor(Color.WHITE);
      paint.setShadowLayer(2, 0, 0, Color.BLACK);
      paint.setTextSize(DisplayUtils.toPixels(96f));
      paint.setTextAlign(Align.CENTER);
    }
  }

  @Override
  public final int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  public final void updateTime() {
    // The clock value is read as milliseconds since the epoch, e.g. a quarter past two in the
    // afternoon gives "14:15".
    timeText = ClockDrawable.timeFormat.format(new Date(clock.now()));
  }
}
