/*
 * One plane of a frame: its pixel buffer plus its row and pixel strides.
 */
package com.facebook.cameracore.api;

import java.nio.ByteBuffer;

public interface ImagePlane {
    ByteBuffer getBuffer();

    int getRowStride();

    int getPixelStride();
}
