/*
 * Lets a GL thread block until a frame reaches the surface of its render base. onFrameAvailable
 * sets a flag under a lock and wakes waiters, and awaitFrame consumes that flag and updates the
 * frame.
 */
package com.facebook.flash.common.video;

import com.facebook.flash.common.gl.EglContext;
import com.facebook.flash.common.gl.FrameListener;
import com.facebook.flash.common.gl.GlRenderBase;

class FrameWaiter extends GlRenderBase implements FrameListener {
  private static final String TAG = FrameWaiter.class.getSimpleName();

  private boolean frameAvailable;
  private final Object lock = new Object();

  @Override
  public final void onFrameAvailable() {
    synchronized (lock) {
      frameAvailable = true;
      lock.notifyAll();
    }
  }

  FrameWaiter(EglContext eglContext, int width, int height) {
    super(eglContext, width, height);
    setFrameListener(this);
  }

  public final void awaitFrame() {
    synchronized (lock) {
      // Five 100 ms waits cap the block at about 500 ms; an interrupt uses up one try, and on
      // timeout the frame is not updated.
      int timeoutCount = 5;
      while (!frameAvailable && timeoutCount > 0) {
        try {
          lock.wait(100);
        } catch (InterruptedException ex) {
          // Ignore
        }
        --timeoutCount;
      }
      if (frameAvailable) {
        updateFrame();
      }
      frameAvailable = false;
    }
  }
}
