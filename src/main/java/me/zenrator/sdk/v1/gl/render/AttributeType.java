/*
 * Names each kind of per-vertex data with its component count, which MeshVertices multiplies by a
 * vertex count to size its buffer. Index counts as one value per index.
 */
package me.zenrator.sdk.v1.gl.render;

/**
 * The kinds of per-vertex data a mesh carries, each with its number of components.
 */
public enum AttributeType {
    Position(3),
    TexCoords0(2),
    TexCoords1(2),
    Color(4),
    Index(1);

    private final int mComponentCount;

    AttributeType(int componentCount) {
        mComponentCount = componentCount;
    }

    public int getComponentCount() {
        return mComponentCount;
    }
}
