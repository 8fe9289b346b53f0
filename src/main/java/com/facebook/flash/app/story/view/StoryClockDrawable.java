/*
 * Draws a square badge: a colored disc with a white wedge that starts at twelve o'clock and sweeps
 * clockwise in proportion to progress. The count passed in is folded into a 0 to 100 range, and
 * the disc color changes for each band of a hundred.
 */
package com.facebook.flash.app.story.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.facebook.ColorIds;
import com.facebook.DimenIds;

public final class StoryClockDrawable extends Drawable {

  private final int width;
  private final Paint whitePaint;
  private final Paint fillPaint;
  private final RectF bounds;
  private final int color24;
  private final int color48;
  private final int color72;
  private int progress;

  public StoryClockDrawable(Context context, int personsSeen) {
    Resources r = context.getResources();
    width = r.getDimensionPixelSize(DimenIds.story_clock_drawable_width);

    color24 = r.getColor(ColorIds.color_story_clock_24);
    color48 = r.getColor(ColorIds.color_story_clock_48);
    color72 = r.getColor(ColorIds.color_story_clock_72);

    whitePaint = new Paint();
    whitePaint.setColor(r.getColor(android.R.color.white));

    fillPaint = new Paint();
    progress = personsSeen;
    updateProgress(personsSeen);

    bounds = new RectF(0,0, width, width);
  }

  @Override
  public void draw(Canvas canvas) {
    // width/2 is integer division, so for an odd width the center and radius fall half a pixel
    // short.
    canvas.drawCircle(width/2, width/2, width/2, fillPaint);
    // -90 degrees is twelve o'clock, and drawArc with useCenter true fills a pie wedge rather than
    // stroking an arc.
    canvas.drawArc(bounds, -90 , getSweepAngle(), true, whitePaint);
  }

  @Override
  public void setAlpha(int alpha) {
    // No-op
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    // No-op
  }

  @Override
  public int getOpacity() {
    return PixelFormat.UNKNOWN;
  }

  @Override
  public int getIntrinsicWidth() {
    return width;
  }

  @Override
  public int getIntrinsicHeight() {
    return width;
  }

  /**
   * Counts up to 100 keep their value and use the first color. Counts of 101 to 200 and 201 to 300
   * are shifted down by 100 or 200 and use the second or third color, so 150 becomes progress 50.
   */
  private void updateProgress(int personsSeen) {
    progress = personsSeen;
    // update the color based on continuous fill need
    if (personsSeen <= 100) {
      fillPaint.setColor(color24);
    } else if (personsSeen <= 200) {
      fillPaint.setColor(color48);
      progress = personsSeen - 100;
    } else if(personsSeen <= 300) {
      fillPaint.setColor(color72);
      progress = personsSeen - 200;
    }
    invalidateSelf();
  }

  /**
   * Progress 50 gives 360*50/100 - 1 = 179 degrees, and a full 100 gives 359, so a sliver of the
   * disc always shows.
   */
  private float getSweepAngle() {
    return 360f * progress / 100f - 1;
  }

}
