/*
 * Draws a white bar with rounded ends whose width follows progress through a time range. setValue
 * starts a run at an offset into the range. onDraw then derives progress from animation time and
 * redraws each frame until the range is reached, then stops at full width. An offset of -1 means
 * no run is active, so the bar keeps its last width.
 */
package com.facebook.flash.app.view.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Horizontal rounded bar that fills up as the time set by {@link #setValue(long)}
 * runs through the configured range.
 */
public class TimerView extends View {

  private final Paint paint = new Paint();
  private final RectF bounds;

  private long startTime;

  private long offset;
  private long range;
  private float progress;

  public TimerView(Context context, AttributeSet attrs) {
    super(context, attrs);

    bounds = new RectF();
    offset = -1;

    paint.setColor(Color.WHITE);
    paint.setStyle(Paint.Style.FILL);
  }

  public void setRange(long range) {
    this.range = range;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (offset >= 0) {
      long now = AnimationUtils.currentAnimationTimeMillis();
      // For example, an offset of 500 with 1000 ms since setValue and a range of 3000 gives a
      // current of 1500 and a progress of 0.5.
      long current = offset + (now - startTime);
      // A range of 0 takes this branch at once, so the division below never sees a zero range.
      if (current >= range) {
        progress = 1;
        reset();
      } else {
        progress = (float) current / (float) range;
        postInvalidateOnAnimation();
      }
    }

    float left = getPaddingLeft();
    float top = getPaddingTop();
    float maxWidth = getWidth() - left - getPaddingRight();
    float height = getHeight() - top - getPaddingBottom();
    // Using half the height as the corner radius makes both ends fully round.
    float radii = height / 2f;

    bounds.set(left, top, left + (progress * maxWidth), top + height);
    canvas.drawRoundRect(bounds, radii, radii, paint);
  }

  public void setValue(long offset) {
    this.offset = offset;
    startTime = AnimationUtils.currentAnimationTimeMillis();
    invalidate();
  }

  private void reset() {
    offset = -1;
  }

}
