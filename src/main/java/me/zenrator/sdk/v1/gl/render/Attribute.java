/*
 * Base for a vertex attribute: it pairs an AttributeType with a location number chosen by the
 * subclass. Only the type has a getter.
 */
package me.zenrator.sdk.v1.gl.render;

/**
 * One entry of a vertex layout: the kind of data and the shader attribute slot it goes to.
 */
public abstract class Attribute {
    private final AttributeType mType;
    private final int mLocation;

    protected Attribute(AttributeType type, int location) {
        mType = type;
        mLocation = location;
    }

    public AttributeType getType() {
        return mType;
    }
}
