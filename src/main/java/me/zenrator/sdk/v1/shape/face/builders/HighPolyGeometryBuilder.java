/*
 * Landmark copier sized for 357 vertices, which is 1071 floats.
 */
package me.zenrator.sdk.v1.shape.face.builders;

public class HighPolyGeometryBuilder extends BaseGeometryBuilder {
    public HighPolyGeometryBuilder() {
        super();

        initStorage(357);
    }
}
