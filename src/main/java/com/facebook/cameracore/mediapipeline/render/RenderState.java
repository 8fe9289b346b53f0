/*
 * Plain int constants rather than an enum, compared by value; the private constructor keeps the
 * holder from being instantiated.
 */
package com.facebook.cameracore.mediapipeline.render;

/**
 * States of the render manager: no GL yet, GL set up, or torn down until resumed.
 */
final class RenderState {
    static final int UNINITIALIZED = 0;
    static final int INITIALIZED = 1;
    static final int SUSPENDED = 2;

    private RenderState() {
    }
}
