/*
 * Runs a per-frame Choreographer loop that reports elapsed time as a fraction of duration to a
 * FrameListener, then signals completion once it passes 1. stop() pauses and keeps the elapsed
 * time, while reset() clears it.
 */
package com.facebook.flash.app.view.media;

import android.view.Choreographer;

/**
 * Choreographer frame animation loop.
 */
public final class FrameAnimator implements Choreographer.FrameCallback {
  private final FrameListener listener;
  private final float duration;

  private long startTime;
  private long elapsed;
  private boolean finished;

  public FrameAnimator(FrameListener listener, float duration) {
    this.duration = duration;
    this.listener = listener;
  }

  @Override
  public final void doFrame(long frameTimeNanos) {
    // This uses wall-clock milliseconds rather than frameTimeNanos, so duration is in
    // milliseconds.
    elapsed = System.currentTimeMillis() - startTime;
    float progress = elapsed / duration;

    if (progress > 1) {
      reset();
      listener.onFinished();
    } else {
      listener.onProgress(progress);
      if (!finished) {
        start(false);
      }
    }
  }

  public final void start(boolean reset) {
    if (reset) {
      finished = false;
      // Backdating the start by the kept elapsed time resumes progress after stop(). After
      // reset(), elapsed is 0, so the run begins afresh.
      startTime = System.currentTimeMillis() - elapsed;
    }
    Choreographer.getInstance().postFrameCallback(this);
  }

  public final void stop() {
    finished = true;
    Choreographer.getInstance().removeFrameCallback(this);
  }

  public final void reset() {
    elapsed = 0;
    finished = true;
    Choreographer.getInstance().removeFrameCallback(this);
  }
}
