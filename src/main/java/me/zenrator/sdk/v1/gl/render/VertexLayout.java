/*
 * Collects attributes in insertion order for RenderData, which makes one buffer per entry; add
 * returns the layout so calls can be chained.
 */
package me.zenrator.sdk.v1.gl.render;

import java.util.ArrayList;
import java.util.List;

/**
 * The attributes a mesh holds, in the order they were added.
 */
public class VertexLayout {
    private final List<Attribute> mAttributes = new ArrayList<Attribute>();

    public VertexLayout add(Attribute attribute) {
        mAttributes.add(attribute);
        return this;
    }

    public int getAttributeCount() {
        return mAttributes.size();
    }

    List<Attribute> getAttributes() {
        return mAttributes;
    }
}
