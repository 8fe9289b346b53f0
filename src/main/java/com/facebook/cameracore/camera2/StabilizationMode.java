/*
 * Int constants rather than an enum; they start at 1 so that zero can mean unresolved.
 */
package com.facebook.cameracore.camera2;

/**
 * Kinds of stabilization a camera offers, best first. 0 is kept for "not yet resolved".
 */
final class StabilizationMode {
    static final int NONE = 1;
    static final int OPTICAL = 2;
    static final int DIGITAL = 3;

    private StabilizationMode() {
    }
}
