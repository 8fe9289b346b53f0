package com.facebook.flash.common.gl;

/**
 * Told, on any thread, that a new frame has arrived at a GlRenderBase surface.
 */
public interface FrameListener {
  void onFrameAvailable();
}
