/*
 * Int constants, returned by VideoInput.getSourceType; the class cannot be instantiated.
 */
package com.facebook.cameracore.mediapipeline.render;

/**
 * Where a VideoInput's frames come from.
 */
public final class SourceType {
    public static final int CAMERA = 1;
    public static final int BITMAP = 2;

    private SourceType() {
    }
}
