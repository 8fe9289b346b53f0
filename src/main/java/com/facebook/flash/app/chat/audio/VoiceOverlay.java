/*
 * Draws the circular recording indicator and owns the AudioRecorder behind it, acting as its
 * callback. setRecording(true) creates the recorder if needed and starts it. Once the recorder
 * reports it has started, the view notes the start time, arms a 12 second timeout and redraws a
 * gradient progress arc every frame. Finished recordings reach the RecordingListener only after at
 * least half a second, and a timeout is reported to it as a cancellation.
 */
package com.facebook.flash.app.chat.audio;

import android.content.Context;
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
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.DimenIds;
import com.facebook.DrawableResources;
import com.facebook.flash.common.Clock;

public class VoiceOverlay extends View implements OverlayCallback {

  /**
   * Maximum recording length in milliseconds; it is both the timeout delay and the time for a full
   * 360 degree arc.
   */
  private static final long cMaxVoiceMessageLength = 12000L;

  private static final float cMinVoiceMessageLength = 500f;

  private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private final RectF arcBounds = new RectF();

  private final Drawable icon;

  private final float progressStrokeWidth;

  private final float progressStrokeHalf;

  private final float borderWidth;

  private boolean recording;

  private boolean recorderReady;

  private AudioRecorder recorder;

  private float iconHalfHeight;

  private float iconHalfWidth;

  private float maxSwipeDistance;

  private Shader gradientShader;

  private float swipeDistance;

  private long startTime;

  /**
   * True between onRecordingStarted and the next cancelTimeout or timeout. It gates the arc, the
   * timeout's effect and setRecording's check.
   */
  boolean recordingActive;

  RecordingListener listener;

  public VoiceOverlay(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackground(new ColorDrawable(android.R.color.transparent));
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(0xFFFFFFFF);
    fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setAntiAlias(true);
    progressStrokeWidth = getResources().getDimension(DimenIds.shutter_button_progress_stroke_width);
    progressStrokeHalf = progressStrokeWidth / 2;
    borderWidth = getResources().getDimensionPixelSize(DimenIds.voice_recording_border_width);
    setLayerType(LAYER_TYPE_HARDWARE, null);
    icon = getResources().getDrawable(DrawableResources.icon_recording_voice);
    iconHalfHeight = icon.getIntrinsicHeight() / 2f;
    iconHalfWidth = icon.getIntrinsicWidth() / 2f;

    maxSwipeDistance = getResources().getDimensionPixelSize(
        DimenIds.voice_video_max_swipe_distance);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // onLayout is needed to create the gradient shade since we need to do it once but we must be
    // able to access the width and height
    if (gradientShader == null) {
      // A sweep gradient starts at the 3 o'clock position. Rotating it -90 degrees about the
      // center moves the start to the top, matching the arc drawn from -90 in onDraw. It is built
      // once, from the first layout's size.
      Matrix matrix = new Matrix();
      matrix.postRotate(-90f, getWidth() / 2, getHeight() / 2);
      gradientShader = new SweepGradient(getWidth() / 2, getHeight() / 2, 0xFF674CED, 0xFFD755AF);
      gradientShader.setLocalMatrix(matrix);
      strokePaint.setShader(gradientShader);
    }
  }


  /**
   * Set whether or not the view should be recording the voice note
   */
  public void setRecording(boolean recording) {
    // This compares against recordingActive, which the recorder's start callback sets, not against
    // the recording field. So setRecording(false) only updates the field and never stops the
    // recorder.
    if (recording != recordingActive) {
      this.recording = recording;
      if (this.recording) {
        prepareRecorder();
        recorder.startRecording();
      }
    }
  }

  /**
   * Cancel ongoing recording and delete recorded sound.
   */
  public final void cancelRecording() {
    cancelTimeout();
    recorder.discardRecording();
  }

  /**
   * Finish the recording and call back.
   */
  public final void finishRecording() {
    cancelTimeout();
    recorder.finishRecording();
  }

  public void setListener(RecordingListener listener) {
    this.listener = listener;
  }

  private void prepareRecorder() {
    // The first call creates the recorder and registers this view as its callback; later calls do
    // nothing, since recorderReady is set only here.
    if (!recorderReady) {
      if (recorder == null) {
        recorder = new AudioRecorder();
        recorderReady = true;
      }
      recorder.setCallback(this);
    }
  }

  public void setSwipeDistance(float swipeDistance) {
    this.swipeDistance = swipeDistance;
  }

  private void cancelTimeout() {
    recordingActive = false;
    removeCallbacks(timeoutTask);
  }

  @Override
  public final void onRecordingStarted() {
    startTime = Clock.now();
    recordingActive = true;
    postDelayed(timeoutTask, cMaxVoiceMessageLength);
    invalidate();
  }

  /**
   * Example: finishing 400 ms after start fails the 500 ms check and the path is dropped;
   * finishing at 3000 ms passes it on.
   */
  @Override
  public final void onRecordingFinished(String recordingPath) {
    // Recordings shorter than the minimum length are not passed on.
    if (listener != null && Clock.now() - startTime >= cMinVoiceMessageLength) {
      listener.onRecordingFinished(recordingPath);
    }
  }

  private final Runnable timeoutTask = new Runnable() {
    @Override
    public final void run() {
      // Clearing recordingActive before notifying makes setRecording and onDraw treat the
      // recording as over; the invalidate repaints without the arc.
      if (recordingActive) {
        recordingActive = false;

        if (listener != null) {
          listener.onRecordingCancelled();
        }

        invalidate();
      }
    }
  };

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float centerX = getWidth() / 2;
    float centerY = getHeight() / 2;

    // Alpha falls linearly with swipe distance. With maxSwipeDistance 200 and a swipe of 100,
    // 100/200*255 is 127.5, cast to 127, giving alpha 128; with no swipe it is 255.
    final int alpha = 255 - (int) ((Math.abs(swipeDistance) / maxSwipeDistance) * 255);
    strokePaint.setAlpha(alpha);
    icon.setAlpha(alpha);
    fillPaint.setAlpha(alpha);
    canvas.drawColor(Color.TRANSPARENT);
    canvas.drawCircle(centerX, centerY, centerX, fillPaint);
    icon.setBounds(
        (int) (centerX - iconHalfWidth),
        (int) (centerY - iconHalfHeight),
        (int) (iconHalfWidth + centerX),
        (int) (iconHalfHeight + centerY));
    icon.draw(canvas);
    strokePaint.setStrokeWidth(borderWidth);
    canvas.drawCircle(centerX, centerY, centerX - borderWidth / 2, strokePaint);
    if (recordingActive) {
      strokePaint.setStrokeWidth(progressStrokeWidth);
      // The bottom also uses the width, giving a square inset by the border plus half the stroke,
      // so the progress stroke sits inside the border ring.
      arcBounds.set(
          progressStrokeHalf + borderWidth,
          progressStrokeHalf + borderWidth,
          getWidth() - progressStrokeHalf - borderWidth,
          getWidth() - progressStrokeHalf - borderWidth);
      // Elapsed time over 12000 ms, scaled to degrees: 3000 ms gives 90. The invalidate schedules
      // the next frame, so the arc keeps growing while recordingActive holds.
      float recordingProgress =
          ((float) (Clock.now() - startTime) / (float) cMaxVoiceMessageLength) * 360;
      invalidate();
      canvas.drawArc(arcBounds, -90, recordingProgress, false, strokePaint);
    }
  }
}
