/*
 * Groups one mesh's per-attribute buffers, keyed by AttributeType, with vertex and index counts
 * kept apart from the buffers. The constructor makes one empty MeshVertices per attribute of both
 * layouts, and callers fill them through the typed getters.
 */
package me.zenrator.sdk.v1.gl.render;

import java.util.EnumMap;
import java.util.Map;

/**
 * The vertex and index data of one mesh: one buffer per attribute of its layouts.
 */
public class RenderData {
    /**
     * One buffer per type; if both layouts list the same type, the later one replaces the earlier.
     */
    private final Map<AttributeType, MeshVertices> mBuffers =
            new EnumMap<AttributeType, MeshVertices>(AttributeType.class);
    private int mVertexCount;
    private int mIndexCount;

    public RenderData(VertexLayout vertexLayout, VertexLayout indexLayout, int usage) {
        for (Attribute attribute : vertexLayout.getAttributes()) {
            mBuffers.put(attribute.getType(), new MeshVertices(attribute.getType(), usage));
        }
        for (Attribute attribute : indexLayout.getAttributes()) {
            mBuffers.put(attribute.getType(), new MeshVertices(attribute.getType(), usage));
        }
    }

    public void setVertexCount(int count) {
        mVertexCount = count;
    }

    public int getVertexCount() {
        return mVertexCount;
    }

    public void setIndexCount(int count) {
        mIndexCount = count;
    }

    public int getTriangleCount() {
        // Counts a triangle list: 12 indices give 4 triangles, and any remainder is dropped, so 13
        // also gives 4.
        return mIndexCount / 3;
    }

    public MeshVertices getPositions() {
        // Null when neither layout had a Position attribute; each getter below behaves the same
        // way for its type.
        return mBuffers.get(AttributeType.Position);
    }

    public MeshVertices getTexCoords0() {
        return mBuffers.get(AttributeType.TexCoords0);
    }

    public MeshVertices getTexCoords1() {
        return mBuffers.get(AttributeType.TexCoords1);
    }

    public MeshVertices getColors() {
        return mBuffers.get(AttributeType.Color);
    }

    public MeshVertices getIndices() {
        return mBuffers.get(AttributeType.Index);
    }

    /** GL buffer objects are a plain stand-in: the data stays in the Java buffers. */
    public void setupGl() {
    }

    public void releaseGl() {
    }
}
