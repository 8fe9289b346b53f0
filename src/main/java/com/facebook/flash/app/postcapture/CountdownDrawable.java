/*
 * Draws the timer button's icon with the current countdown number on top, and animates a change of
 * number by rotating the old digit out while the new one rotates in. setCount starts a transition,
 * and draw drives it by comparing the uptime clock with the start time and calling invalidateSelf
 * until 350 ms have passed. The frame drawables are loaded lazily into a per-instance cache and
 * shared between the current and incoming slots. Callers must keep the count between 1 and 10,
 * because it indexes a ten-entry table.
 */
package com.facebook.flash.app.postcapture;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.facebook.DrawableResources;
import com.facebook.flash.app.view.animation.ViewAnimations;

/**
 * Drawable for the timer button that shows the countdown number and animates between values.
 */
public final class CountdownDrawable extends Drawable {

  /**
   * Index i holds the frame for the number i + 1, so only counts 1 to 10 have a frame.
   */
  private static final int[] TIMER_FRAMES = {
      DrawableResources.ic_timer_1_36,
      DrawableResources.ic_timer_2_36,
      DrawableResources.ic_timer_3_36,
      DrawableResources.ic_timer_4_36,
      DrawableResources.ic_timer_5_36,
      DrawableResources.ic_timer_6_36,
      DrawableResources.ic_timer_7_36,
      DrawableResources.ic_timer_8_36,
      DrawableResources.ic_timer_9_36,
      DrawableResources.ic_timer_10_36
  };

  /** The underlying icon drawable. */
  private final Drawable baseIcon;
  /** Cache of the drawable frames. */
  private final Drawable[] frameCache = new Drawable[TIMER_FRAMES.length];

  /**
   * Initial countdown, so a new drawable shows the frame for 5.
   */
  private int count = 5;

  private Resources resources;
  /**
   * Frame being rotated in; it is non-null only while a transition runs.
   */
  private Drawable incomingFrame;
  private Drawable currentFrame;
  /**
   * Set by setCount and cleared by draw once the 350 ms transition is over.
   */
  private boolean animating;
  private long animStartTime;

  /* package */CountdownDrawable(Context context) {
    // Assigned before the first getFrameDrawable call, which needs it to load the frame.
    resources = context.getResources();
    baseIcon = resources.getDrawable(DrawableResources.ic_camera_time_36);

    currentFrame = getFrameDrawable(count);
  }

  /* package */final void setCount(int count) {
    // Setting the same count again neither restarts the animation nor invalidates.
    if (this.count != count) {
      if (animating) {
        // When a transition is already running, its target becomes the starting frame, so the new
        // transition turns from the last requested number instead of jumping back.
        currentFrame = incomingFrame;
      }
      this.count = count;
      incomingFrame = getFrameDrawable(count);
      animStartTime = SystemClock.uptimeMillis();
      animating = true;

      invalidateSelf();
    }
  }

  private Drawable getFrameDrawable(int count) {
    // A count of 0 or 11 gives index -1 or 10 and throws ArrayIndexOutOfBoundsException.
    final int index = count - 1;

    // Cache to avoid reloading
    if (frameCache[index] == null) {
      frameCache[index] = resources.getDrawable(TIMER_FRAMES[index]);
      // Bounds are applied only on first load. Later bounds changes reach only the current and
      // incoming frames.
      frameCache[index].setBounds(getBounds());
    }

    // Cached frames are shared, so a previous transition may have left this one partly faded; full
    // alpha is restored on every fetch.
    frameCache[index].setAlpha(255);
    return frameCache[index];
  }

  @Override
  public void draw(Canvas canvas) {
    baseIcon.draw(canvas);
    canvas.translate(0, -2);
    if (animating) {
      long now = SystemClock.uptimeMillis();
      long i = now - animStartTime;
      // Past 350 ms the incoming frame becomes current at full alpha and the animation stops, so
      // no further invalidate is requested.
      if (i > 350L) {
        currentFrame = incomingFrame;
        currentFrame.setAlpha(255);
        incomingFrame = null;
        animating = false;
        currentFrame.draw(canvas);
      } else {
        // Elapsed time is scaled to 0..1; for example 175 ms gives 0.5, which is then passed
        // through the interpolator.
        drawTransition(canvas, i / 350.0f);
        // Requests another draw so the transition advances on the next frame.
        invalidateSelf();
      }
    } else {
      currentFrame.draw(canvas);
    }
    canvas.translate(0, 2);
  }

  private void
  drawTransition(Canvas canvas, float i) {
    Rect bounds = getBounds();
    float progress = ViewAnimations.fastOutLinearIn.getInterpolation(i);

    float centerWidth = bounds.right - bounds.left;
    float centerHeight = bounds.bottom - bounds.top;

    float centerX = centerWidth / 2 + bounds.left;
    // The pivot sits at the horizontal centre and 0.58333 of the height down from the top.
    float centerY = bounds.top + centerHeight * 0.58333f;
    // The old digit turns from 0 to 180 degrees while the new one turns from -180 to 0; if
    // progress is 0.5, both are at ±90 degrees, the incoming alpha is 127 and the outgoing alpha
    // is 128.
    float degrees = 180 * progress;
    float incomingAlpha = 255 * progress;

    currentFrame.setAlpha(255 - (int) incomingAlpha);
    incomingFrame.setAlpha((int) incomingAlpha);

    drawRotated(canvas, currentFrame, degrees, centerX, centerY);
    drawRotated(canvas, incomingFrame, -180 + degrees, centerX, centerY);
  }

  private static void drawRotated(Canvas canvas,
      Drawable d,
      float degrees,
      float pivotX,
      float pivotY) {
    // Save and restore keep each frame's rotation from affecting the next frame drawn.
    int saveCount = canvas.save();
    canvas.rotate(degrees, pivotX, pivotY);
    d.draw(canvas);
    canvas.restoreToCount(saveCount);
  }

  @Override
  public void setAlpha(int alpha) {
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
  }

  @Override
  public int getOpacity() {
    // Reported as translucent because the frames fade in and out with partial alpha.
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public int getIntrinsicWidth() {
    // The intrinsic size comes from the base icon, so the frames are scaled to its bounds.
    return baseIcon.getIntrinsicWidth();
  }

  @Override
  public int getIntrinsicHeight() {
    return baseIcon.getIntrinsicHeight();
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    baseIcon.setBounds(bounds);
    // Null checks are needed because this can run with no incoming frame, outside a transition.
    if (currentFrame != null) {
      currentFrame.setBounds(bounds);
    }
    if (incomingFrame != null) {
      incomingFrame.setBounds(bounds);
    }
  }
}
