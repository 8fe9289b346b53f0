/*
 * Wraps one EGL window surface made by EglContext.createRenderTarget. makeCurrent binds it for
 * drawing, setPresentationTime stamps the next frame, swapBuffers submits it, and
 * EglContext.release calls destroy.
 */
package com.facebook.flash.common.gl;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

/**
 * A surface that frames drawn with an EglContext go to.
 */
@TargetApi(18)
public class RenderTarget {
  private final EglContext eglContext;
  private EGLSurface surface;

  RenderTarget(EglContext eglContext, EGLSurface surface) {
    this.eglContext = eglContext;
    this.surface = surface;
  }

  /**
   * Draws go to this surface from now on.
   */
  public final void makeCurrent() {
    // The surface serves as both the draw surface and the read surface.
    if (!EGL14.eglMakeCurrent(
        eglContext.getDisplay(), surface, surface, eglContext.getContext())) {
      throw new IllegalStateException("eglMakeCurrent failed");
    }
  }

  /**
   * The time stamp the next frame is given, in microseconds.
   */
  public final void setPresentationTime(long presentationTimeUs) {
    // EGL takes nanoseconds, so microseconds are scaled by 1000: 33,333 µs becomes 33,333,000 ns.
    EGLExt.eglPresentationTimeANDROID(
        eglContext.getDisplay(), surface, presentationTimeUs * 1000);
  }

  /**
   * Hands the drawn frame to the surface.
   */
  public final void swapBuffers() {
    EGL14.eglSwapBuffers(eglContext.getDisplay(), surface);
  }

  final void destroy() {
    // Marking the surface as gone makes a repeated destroy do nothing.
    if (surface != EGL14.EGL_NO_SURFACE) {
      EGL14.eglDestroySurface(eglContext.getDisplay(), surface);
      surface = EGL14.EGL_NO_SURFACE;
    }
  }
}
