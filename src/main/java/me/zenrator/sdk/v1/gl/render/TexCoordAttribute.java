/*
 * Set 0 maps to TexCoords0 and any other set to TexCoords1, at location set + 1, so set 0 sits at
 * location 1.
 */
package me.zenrator.sdk.v1.gl.render;

/**
 * Texture coordinates, two floats per vertex; set 0 or set 1.
 */
public class TexCoordAttribute extends Attribute {
    public TexCoordAttribute() {
        this(0);
    }

    public TexCoordAttribute(int set) {
        super(set == 0 ? AttributeType.TexCoords0 : AttributeType.TexCoords1, set + 1);
    }
}
