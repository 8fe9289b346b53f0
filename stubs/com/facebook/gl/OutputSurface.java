package com.facebook.gl;

/**
 * A plain stand-in for the outside EGL surface made for an output Surface.
 */
public class OutputSurface extends EglSurface {
    private final Object window;

    public OutputSurface(Object window) {
        this.window = window;
    }
}
