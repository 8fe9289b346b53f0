/*
 * Declares Color, four components, at location 3.
 */
package me.zenrator.sdk.v1.gl.render;

/**
 * Vertex colours, four floats (RGBA) per vertex.
 */
public class ColorAttribute extends Attribute {
    public ColorAttribute() {
        super(AttributeType.Color, 3);
    }
}
