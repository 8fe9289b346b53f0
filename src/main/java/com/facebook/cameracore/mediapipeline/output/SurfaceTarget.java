/*
 * Wraps a caller-supplied Surface of fixed width and height as a render output. attach reports the
 * surface to the RenderContext at once, and detach, clear or release drop it, after which isValid
 * is false.
 */
package com.facebook.cameracore.mediapipeline.output;

import android.view.Surface;

import com.facebook.cameracore.mediapipeline.render.RenderContext;
import com.facebook.cameracore.mediapipeline.render.VideoOutput;

/**
 * VideoOutput backed by a given surface.
 */
public final class SurfaceTarget implements VideoOutput {

  // Surface to be used as a video output.
  private Surface surface;
  private RenderContext listener;
  private int width;
  private int height;

  public SurfaceTarget(Surface surface, int width, int height) {
    if (surface == null) {
      throw new IllegalArgumentException("surface cannot be null");
    }
    this.surface = surface;
    this.width = width;
    this.height = height;
  }

  @Override
  public void attach(RenderContext listener) {
    this.listener = listener;
    if (surface != null) {
      this.listener.onSurfaceAvailable(this, surface);
    }
  }

  @Override
  public void onReady() {}

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getHeight() {
    return height;
  }

  @Override
  public boolean isValid() {
    return surface != null && surface.isValid();
  }

  /**
   * Only detach tells the RenderContext that the surface is gone; clear and release just null the
   * field. The null check makes a second detach do nothing.
   */
  public void detach() {
    if (surface != null) {
      if (listener != null) {
        listener.onSurfaceDestroyed(this);
      }
      surface = null;
    }
  }

  @Override
  public void clear() {
    surface = null;
  }

  @Override
  public void release() {
    clear();
  }
}
