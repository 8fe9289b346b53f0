/*
 * Holds a fixed vertex set read once from a buffer. construct does nothing, so the vertices never
 * change from frame to frame. The static offsets put scaleFactor, 50, in the z of the second of
 * three entries.
 */
package me.zenrator.sdk.v1.shape.face.builders;

import java.nio.ByteBuffer;

import me.zenrator.sdk.v1.tracking.face.FaceData;

public class MeshGeometryBuilder implements GeometryBuilder {
    private static final float scaleFactor = 50;
    static final double []offsets = {0, 0, 0,
                               0, 0, scaleFactor,
                               0, 0, 0};
    static final short []indices = { 0, 1,  2};

    float []vertices = null;

    public MeshGeometryBuilder(ByteBuffer verticesBuffer, int verticesCount) {
        vertices = new float[verticesCount*3];

        for(int i=0; i<verticesCount*3; ++i) {
            // Reads by absolute byte position, four bytes per float, in the buffer's byte order,
            // and leaves the buffer's position untouched.
            float f = (verticesBuffer.getFloat(i*4));
            vertices[i] = f;
        }

    }

    @Override
    public void construct(FaceData state) {

    }

    @Override
    public int getVerticesCount() {
        return vertices.length/3;
    }

    @Override
    public float[] getVertices() {
        return vertices;
    }

    public final static double[] getOffsets() {
        return offsets;
    }

    public final static short[] getIndices() {
        return indices;
    }
}
