/*
 * Sets up EGL in the constructor, display first, then config, then context, and throws
 * IllegalStateException at the first step that fails. Render targets made with createRenderTarget
 * are kept in a list so release can destroy them together with the context. getDisplay and
 * getContext let RenderTarget make its surface current.
 */
package com.facebook.flash.common.gl;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

/**
 * An OpenGL ES 2 context on the default display, with a config that can render into a video
 * encoder's input surface.
 */
@TargetApi(18)
public class EglContext {
  private static final int EGL_RECORDABLE_ANDROID = 0x3142;

  /**
   * release resets this to EGL_NO_DISPLAY, which is how a second release call knows to do nothing.
   */
  private EGLDisplay display;
  private EGLConfig config;
  private EGLContext context;
  /**
   * Owned here: every target created stays listed until release destroys it.
   */
  private final List<RenderTarget> targets = new ArrayList<RenderTarget>();

  public EglContext() {
    display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
    if (display == EGL14.EGL_NO_DISPLAY) {
      throw new IllegalStateException("No EGL display");
    }
    int[] version = new int[2];
    // eglInitialize stores the major and minor version in version[0] and version[1]; nothing reads
    // them afterwards.
    if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
      throw new IllegalStateException("Cannot initialize EGL");
    }
    // 8-bit RGBA, ES 2 rendering, and the recordable flag so this config's surfaces can feed a
    // MediaCodec encoder.
    int[] attributes = {
        EGL14.EGL_RED_SIZE, 8,
        EGL14.EGL_GREEN_SIZE, 8,
        EGL14.EGL_BLUE_SIZE, 8,
        EGL14.EGL_ALPHA_SIZE, 8,
        EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
        EGL_RECORDABLE_ANDROID, 1,
        EGL14.EGL_NONE
    };
    EGLConfig[] configs = new EGLConfig[1];
    int[] count = new int[1];
    // Asking for one config takes the first match; a call that succeeds with a count of 0 still
    // means nothing matched.
    if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
      throw new IllegalStateException("No EGL config");
    }
    config = configs[0];
    context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
        new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
    if (context == EGL14.EGL_NO_CONTEXT) {
      throw new IllegalStateException("Cannot create EGL context");
    }
  }

  /**
   * A window surface of this context drawing into the given surface.
   */
  public final RenderTarget createRenderTarget(Surface surface) {
    EGLSurface eglSurface = EGL14.eglCreateWindowSurface(
        display, config, surface, new int[]{EGL14.EGL_NONE}, 0);
    if (eglSurface == EGL14.EGL_NO_SURFACE) {
      throw new IllegalStateException("Cannot create window surface");
    }
    RenderTarget target = new RenderTarget(this, eglSurface);
    targets.add(target);
    return target;
  }

  final EGLDisplay getDisplay() {
    return display;
  }

  final EGLContext getContext() {
    return context;
  }

  /**
   * Destroys the render targets and the context.
   */
  public final void release() {
    if (display == EGL14.EGL_NO_DISPLAY) {
      return;
    }
    // Nothing is left current before destroying, so the context and surfaces are freed at once
    // instead of waiting until they stop being current.
    EGL14.eglMakeCurrent(
        display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
    for (RenderTarget target : targets) {
      target.destroy();
    }
    targets.clear();
    EGL14.eglDestroyContext(display, context);
    EGL14.eglReleaseThread();
    EGL14.eglTerminate(display);
    display = EGL14.EGL_NO_DISPLAY;
    context = EGL14.EGL_NO_CONTEXT;
  }
}
