/*
 * Holds one attribute's data in a direct, native-order ByteBuffer. Every setter first calls
 * prepare, which checks that the type matches this buffer, computes the value count, grows the
 * buffer when it is too small and records the count. The setter then writes the values by absolute
 * index.
 */
package me.zenrator.sdk.v1.gl.render;

import com.google.common.base.Preconditions;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The data of one attribute of a mesh, kept in a direct native-order buffer as GL takes it:
 * floats for vertex data, shorts for indices. Drawing is a plain stand-in: no GL context exists
 * here, so nothing is sent to a GPU.
 */
public class MeshVertices {
    private final AttributeType mType;
    private final int mUsage;
    /**
     * Replaced when too small and never shrunk, so capacity can exceed the data; a buffer taken
     * from getData before a growth does not see later writes.
     */
    private ByteBuffer mData = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());
    private int mCount;

    MeshVertices(AttributeType type, int usage) {
        mType = type;
        mUsage = usage;
    }

    /**
     * @param count The number of vertices; each takes the type's component count of values
     */
    public void setData(AttributeType type, float[] data, int count) {
        int values = prepare(type, count, 4);
        for (int i = 0; i < values; i++) {
            // Absolute puts leave the position at 0, so getData reads from the start. data must
            // hold at least count times the component count values.
            mData.putFloat(i * 4, data[i]);
        }
    }

    public void setData(AttributeType type, double[] data, int count) {
        int values = prepare(type, count, 4);
        for (int i = 0; i < values; i++) {
            // Each double is narrowed to float and loses any precision beyond a float's.
            mData.putFloat(i * 4, (float) data[i]);
        }
    }

    public void setIndices(AttributeType type, short[] indices, int count) {
        int values = prepare(type, count, 2);
        for (int i = 0; i < values; i++) {
            mData.putShort(i * 2, indices[i]);
        }
    }

    /** Copies the first count indices of another index buffer. */
    public void setIndices(AttributeType type, MeshVertices source, int count) {
        int values = prepare(type, count, 2);
        for (int i = 0; i < values; i++) {
            // The source is read by absolute index, so its position is unchanged; it must hold at
            // least count shorts, and only this buffer's type is checked.
            mData.putShort(i * 2, source.mData.getShort(i * 2));
        }
    }

    private int prepare(AttributeType type, int count, int bytesPerValue) {
        // A mismatch, such as Position data given to a TexCoords0 buffer, throws
        // IllegalArgumentException.
        Preconditions.checkArgument(type == mType, "%s data given to a %s buffer", type, mType);
        // For 4 positions: 4 × 3 = 12 values, or 48 bytes as floats; 6 indices at 2 bytes each
        // need 12 bytes.
        int values = count * type.getComponentCount();
        if (mData.capacity() < values * bytesPerValue) {
            mData = ByteBuffer.allocateDirect(values * bytesPerValue).order(ByteOrder.nativeOrder());
        }
        // Stores the vertex or index count, not the number of values.
        mCount = count;
        return values;
    }

    public ByteBuffer getData() {
        return mData;
    }

    public int getCount() {
        return mCount;
    }

    /** Draws count indices from offset as triangles. */
    public void draw(int count, int offset) {
    }
}
