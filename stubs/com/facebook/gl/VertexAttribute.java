package com.facebook.gl;

/**
 * A plain stand-in for the outside vertex attribute: two floats per vertex.
 */
public class VertexAttribute {
    public final float[] values;

    public VertexAttribute(float[] values) {
        this.values = values;
    }
}
