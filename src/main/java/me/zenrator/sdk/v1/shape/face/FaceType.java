/*
 * Two constants distinguishing 2D from 3D face kinds.
 */
package me.zenrator.sdk.v1.shape.face;

public enum FaceType {

    Face2D,
    Face3D
}
