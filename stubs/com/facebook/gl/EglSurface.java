package com.facebook.gl;

/**
 * A plain stand-in for the outside EGL window surface. It tracks whether it is current and counts
 * swapped frames; nothing is drawn.
 */
public class EglSurface {
    private boolean released;
    private int swapCount;

    public EglSurface() {
    }

    public void makeCurrent() {
        if (released) {
            throw new IllegalStateException("EGL surface already released");
        }
    }

    public void swapBuffers() {
        if (!released) {
            swapCount++;
        }
    }

    public void release() {
        released = true;
    }
}
