/*
 * Seven constants naming face index variants; they carry no data.
 */
package me.zenrator.sdk.v1.shape.face;

public enum FaceIndices {
    low_normal,

    index1,
    index2,
    index3,
    index4,

    high_normal,
    high_without_mouth
}
