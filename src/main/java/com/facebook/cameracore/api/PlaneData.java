/*
 * Mutable ImagePlane holding a buffer and two strides. FrameData.setPlane fills it field by field,
 * or it is built as a copy of another plane.
 */
package com.facebook.cameracore.api;

import java.nio.ByteBuffer;

final class PlaneData implements ImagePlane {
    ByteBuffer buffer;
    int rowStride;
    int pixelStride;

    PlaneData() {
    }

    // Deep copy of the given plane's buffer and strides.
    PlaneData(ImagePlane image) {
        ByteBuffer original = image.getBuffer();
        int capacity = original.capacity();
        buffer = original.isDirect() ? ByteBuffer.allocateDirect(capacity) : ByteBuffer.allocate(capacity);
        // Rewinding before put copies from index 0 up to the source's limit. Rewinding again
        // afterwards leaves the source's position at 0.
        original.rewind();
        buffer.put(original);
        original.rewind();
        // flip sets the copy's limit to the number of bytes written and its position to 0, so
        // readers see exactly the copied data.
        buffer.flip();
        rowStride = image.getRowStride();
        pixelStride = image.getPixelStride();
    }

    @Override
    public final ByteBuffer getBuffer() {
        return buffer;
    }

    @Override
    public final int getRowStride() {
        return rowStride;
    }

    @Override
    public final int getPixelStride() {
        return pixelStride;
    }
}
