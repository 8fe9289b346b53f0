/*
 * Declares the Index attribute; its location is -1 rather than a slot number.
 */
package me.zenrator.sdk.v1.gl.render;

/**
 * Triangle indices, one short per index.
 */
public class IndexAttribute extends Attribute {
    public IndexAttribute() {
        super(AttributeType.Index, -1);
    }
}
