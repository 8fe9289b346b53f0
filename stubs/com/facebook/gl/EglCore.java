package com.facebook.gl;

import android.view.Surface;

/**
 * A plain stand-in for the outside EGL display and context holder. No EGL context is created;
 * it hands out surfaces that only record their state.
 */
public class EglCore implements EglSurfaceFactory {
    private final GlConfig config;
    private boolean initialized;

    public EglCore(GlConfig config) {
        this.config = config;
    }

    public void initialize() {
        initialized = true;
    }

    @Override
    public OutputSurface createSurface(Surface surface) {
        if (!initialized) {
            throw new IllegalStateException("EglCore is not initialized");
        }
        return new OutputSurface(surface);
    }

    public void release() {
        initialized = false;
    }
}
