/*
 * A plain holder pairing a name with a geometry type and face type.
 */
package me.zenrator.sdk.v1.shape.face;

public class FaceShapeType {
    public String name;
    public GeometryType geometryType;
    public FaceType type;
}
