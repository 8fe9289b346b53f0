/*
 * Four geometry variants; FaceShape passes this only to the low-poly builder.
 */
package me.zenrator.sdk.v1.shape.face;

public enum GeometryType {

    OnlyFace,
    ForeheadOld,
    Forehead,
    Forehead_Chin
}
