package com.facebook.gl;

import android.view.Surface;

/**
 * A plain stand-in for the outside factory of EGL surfaces.
 */
public interface EglSurfaceFactory {
    EglSurface createSurface(Surface surface);
}
