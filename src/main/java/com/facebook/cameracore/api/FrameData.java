/*
 * Frame implementation that holds pixels either as one byte array or as an array of planes. It is
 * either built empty for a producer to fill through setData, setPlane and setTimestamp, or copied
 * from another Frame. The copy deep-copies each plane buffer through PlaneData. When the source
 * has no planes, the copy keeps the same data array reference instead.
 */
package com.facebook.cameracore.api;

import java.nio.ByteBuffer;

public final class FrameData implements Frame {
    private byte[] data;
    private final PlaneData[] planes;
    private final int rotation;
    private long timestamp;

    public FrameData(int planeCount, int rotation) {
        this.data = null;
        // A count of 0 makes a data-only frame: planes stays null, and setPlane then throws
        // IllegalStateException.
        if (planeCount == 0) {
            this.planes = null;
        } else {
            this.planes = new PlaneData[planeCount];
        }

        // timestamp keeps Java's default of 0 until setTimestamp is called.
        this.rotation = rotation;
    }

    public FrameData(Frame frame) {
        this.data = null;
        // The source's data array is read only when it has no planes. A source with planes has
        // those planes copied, and data is left null.
        if (frame.getPlanes() == null) {
            this.planes = null;
            this.data = frame.getData();
        } else {
            this.planes = new PlaneData[frame.getPlanes().length];

            for (int i = 0; i < this.planes.length; ++i) {
                this.planes[i] = new PlaneData(frame.getPlanes()[i]);
            }
        }

        this.rotation = frame.getRotation();
        this.timestamp = frame.getTimestamp();
    }

    @Override
    public final int getRotation() {
        return this.rotation;
    }

    @Override
    public final byte[] getData() {
        return this.data;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public final ImagePlane[] getPlanes() {
        return this.planes;
    }

    public final void setTimestamp(long value) {
        this.timestamp = value;
    }

    @Override
    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setPlane(int planeIndex, ByteBuffer buffer, int rowStride, int pixelStride) {
        if (this.planes == null) {
            throw new IllegalStateException("FrameData has been initialized with 0 planes");
        } else if (planeIndex >= this.planes.length) {
            throw new IllegalArgumentException("planeIndex is greater then the number of planes available");
        } else {
            // Slots are created on first use. Later calls for the same index overwrite that
            // PlaneData in place rather than replacing it.
            if (this.planes[planeIndex] == null) {
                this.planes[planeIndex] = new PlaneData();
            }

            PlaneData plane = this.planes[planeIndex];
            plane.buffer = buffer;
            plane.rowStride = rowStride;
            plane.pixelStride = pixelStride;
        }
    }
}
