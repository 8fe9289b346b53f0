/*
 * Declares Position, three floats, at location 0 unless another location is given.
 */
package me.zenrator.sdk.v1.gl.render;

/**
 * Vertex positions, three floats per vertex.
 */
public class PositionAttribute extends Attribute {
    public PositionAttribute() {
        this((byte) 0);
    }

    public PositionAttribute(byte location) {
        super(AttributeType.Position, location);
    }
}
