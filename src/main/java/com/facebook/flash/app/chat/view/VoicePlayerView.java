/*
 * Draws a filled circle and, while playing, a gradient ring arc that grows clockwise from the top
 * in proportion to elapsed time over the duration. start, pause and stop track elapsed time across
 * pauses using Clock.now(). While playing, onDraw invalidates itself, so the arc keeps redrawing.
 * setDuration must be called before drawing starts.
 */
package com.facebook.flash.app.chat.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.ColorIds;
import com.facebook.DimenIds;
import com.facebook.flash.common.Clock;

/** Voice player circle view with circle progress indicator. */
public class VoicePlayerView extends View {
  private final Paint fillPaint;

  /**
   * Time banked before the latest pause; startTime marks the latest start.
   */
  private long elapsedTime;
  private long startTime;
  private int duration;
  private boolean playing;
  private boolean paused;
  private Shader ringShader;

  private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF arcBounds = new RectF();
  private final float strokeWidth;
  private final float halfStrokeWidth;

  public VoicePlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackground(new ColorDrawable(android.R.color.transparent));
    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
    strokeWidth = getResources().getDimension(DimenIds.shutter_button_progress_stroke_width);
    halfStrokeWidth = strokeWidth / 2.0f;
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setAntiAlias(true);
    setLayerType(LAYER_TYPE_HARDWARE, null);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Built once, on the first layout, from that layout's size.
    if (ringShader == null) {
      Resources res = getResources();
      Matrix gradientMatrix = new Matrix();
      // SweepGradient begins at the 3 o'clock position; rotating -90 degrees about the centre
      // moves that start to the top, where the arc begins.
      gradientMatrix.postRotate(-90, this.getWidth() / 2, this.getHeight() / 2);
      ringShader =
          new SweepGradient(
              this.getWidth() / 2,
              this.getHeight() / 2,
              res.getColor(ColorIds.voice_video_ring_start_color),
              res.getColor(ColorIds.voice_video_ring_end_color));
      ringShader.setLocalMatrix(gradientMatrix);
      strokePaint.setShader(ringShader);
    }
  }

  public void setCircleColor(int colorId) {
    fillPaint.setColor(getResources().getColor(colorId));
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  public final void start() {
    startTime = Clock.now();
    playing = true;
    paused = false;
    invalidate();
  }

  /**
   * Resets the banked time for the next playback; with playing false the ring is no longer drawn.
   */
  public final void stop() {
    playing = false;
    paused = true;
    elapsedTime = 0;
    invalidate();
  }

  /**
   * Banks the time since the last start, and the next start resets startTime, so elapsed time
   * carries across pauses. Example: play 2 s, pause, play 1 s gives 3 s.
   */
  public final void pause() {
    paused = true;
    elapsedTime += Clock.now() - startTime;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    final int center = getWidth() / 2;
    final int centerY = getHeight() / 2;

    canvas.drawColor(Color.TRANSPARENT);
    // The radius leaves room for the ring: a 100 px wide view with a 4 px stroke gives 50 - 8 =
    // 42.
    canvas.drawCircle(center, centerY, center - strokeWidth * 2.0f, fillPaint);
    if (playing) {
      strokePaint.setStrokeWidth(strokeWidth);
      // A stroke is centred on its path, so insetting the bounds by half its width keeps the ring
      // inside the view.
      arcBounds.set(
          halfStrokeWidth,
          halfStrokeWidth,
          getWidth() - halfStrokeWidth,
          getWidth() - halfStrokeWidth);

      // While paused only the banked time counts. Example: 1500 elapsed of a 6000 duration gives
      // 1500 / 6000 * 360 = 90 degrees, a quarter ring; a zero duration makes this division give
      // infinity or NaN.
      long timeDelta = paused ? 0 : Clock.now() - startTime;
      long elapsedTimeMs = elapsedTime + timeDelta;
      float sweepAngle = (float) elapsedTimeMs / duration * 360f;
      // Schedules the next frame, so the arc keeps redrawing as long as playing is true, whether
      // paused or not.
      invalidate();
      canvas.drawArc(arcBounds, -90, sweepAngle, false, strokePaint);
    }
  }
}
