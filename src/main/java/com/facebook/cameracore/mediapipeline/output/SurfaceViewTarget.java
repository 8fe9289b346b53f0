/*
 * Tracks the Surface of a SurfaceView and relays its lifecycle to a RenderContext. attach
 * registers this object as the holder callback and reports a surface that is already valid.
 * surfaceCreated, surfaceChanged and surfaceDestroyed then forward each later change. State shared
 * between the holder callbacks and the renderer's calls is guarded by the instance lock.
 */
package com.facebook.cameracore.mediapipeline.output;

import android.annotation.TargetApi;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.facebook.cameracore.mediapipeline.render.RenderContext;
import com.facebook.cameracore.mediapipeline.render.VideoOutput;

/**
 * VideoOutput that implements an output target for a SurfaceView.
 */
@TargetApi(14)
public final class SurfaceViewTarget implements SurfaceHolder.Callback, VideoOutput {

  private final SurfaceView surfaceView;
  private boolean active;
  private Surface surface;
  private RenderContext listener;

  public SurfaceViewTarget(SurfaceView surfaceView) {
    this.surfaceView = surfaceView;
    this.active = true;
  }

  @Override
  public synchronized void attach(RenderContext listener) {
    this.listener = listener;

    // Add callback to get notified when the surface is created
    surfaceView.getHolder().addCallback(this);

    // A surface that existed before the callback was added gets no surfaceCreated call, so it is
    // reported here if it is valid.
    Surface surface = surfaceView.getHolder().getSurface();
    if (surface != null && surface.isValid()) {
      this.surface = surface;
      this.listener.onSurfaceAvailable(this, this.surface);
    }
  }

  @Override
  public void onReady() {}

  @Override
  public synchronized boolean isValid() {
    return this.active && surface != null && this.surface.isValid();
  }

  @Override
  public int getWidth() {
    return surfaceView.getWidth();
  }

  @Override
  public int getHeight() {
    return surfaceView.getHeight();
  }

  @Override
  public synchronized void clear() {
    // clear only drops the listener, so later holder callbacks stop forwarding while the surface
    // field is kept. release also unregisters the callback and drops the surface.
    listener = null;
  }

  @Override
  public synchronized void release() {
    clear();

    surfaceView.getHolder().removeCallback(this);
    surface = null;
  }

  // Callback
  @Override
  public synchronized void surfaceCreated(SurfaceHolder surfaceHolder) {
    this.surface = surfaceHolder.getSurface();
    if (listener != null) {
      listener.onSurfaceAvailable(this, surface);
    }
  }

  @Override
  public synchronized void surfaceChanged(
      SurfaceHolder surfaceHolder, int format, int width, int height) {
    if (listener != null) {
      listener.onSurfaceChanged(this);
    }
  }

  @Override
  public synchronized void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    if (listener != null) {
      listener.onSurfaceDestroyed(this);
    }
    // Cleared after the listener is told, so isValid returns false until the next surfaceCreated.
    this.surface = null;
  }
}
