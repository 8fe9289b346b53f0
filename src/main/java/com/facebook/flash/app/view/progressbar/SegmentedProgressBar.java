/*
 * Draws n equal bars separated by 2dp gaps, each with a dim track and a white fill growing from
 * its left edge. The setters store a value and invalidate. onDraw derives every rectangle from the
 * segment count, the current index and the progress.
 */
package com.facebook.flash.app.view.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin progress bar split into equal segments: the segments before the current one are full,
 * the current one fills with the progress, the rest are empty.
 */
public class SegmentedProgressBar extends View {
  private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final float gap;
  private int segments = 1;
  private int currentSegment;
  private float progress;

  public SegmentedProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    trackPaint.setColor(0x66FFFFFF);
    fillPaint.setColor(0xFFFFFFFF);
    gap = context.getResources().getDisplayMetrics().density * 2;
  }

  public final void setSegments(int segments) {
    // Kept at least 1 so onDraw never divides by zero.
    this.segments = Math.max(1, segments);
    invalidate();
  }

  /**
   * Not clamped: an index past the last segment fills them all, and a negative one fills none.
   */
  public final void setCurrentSegment(int segment) {
    this.currentSegment = segment;
    invalidate();
  }

  /**
   * The progress of the current segment, 0 to 1.
   */
  public final void setProgress(float progress) {
    this.progress = Math.max(0f, Math.min(1f, progress));
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // For example, 300px wide with 3 segments and a 6px gap gives 96px each, starting at 0, 102
    // and 204, with the last ending at 300.
    float width = (getWidth() - gap * (segments - 1)) / segments;
    for (int i = 0; i < segments; i++) {
      float left = i * (width + gap);
      canvas.drawRect(left, 0, left + width, getHeight(), trackPaint);
      float filled = i < currentSegment ? 1f : i == currentSegment ? progress : 0f;
      if (filled > 0) {
        canvas.drawRect(left, 0, left + width * filled, getHeight(), fillPaint);
      }
    }
  }
}
