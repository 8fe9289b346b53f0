/*
 * Vertex source: construct from face data, then read the vertices and their count.
 */
package me.zenrator.sdk.v1.shape.face.builders;

import me.zenrator.sdk.v1.tracking.face.FaceData;

public interface GeometryBuilder {
    int getVerticesCount();

    float[] getVertices();

    void construct(FaceData state);
}
