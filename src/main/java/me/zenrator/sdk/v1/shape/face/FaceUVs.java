/*
 * A single-constant enum naming a texture-coordinate set.
 */
package me.zenrator.sdk.v1.shape.face;

public enum FaceUVs {

    high_normal
}
