/*
 * Supplies a material on demand; SceneState.getMaterial forwards to it.
 */
package me.zenrator.sdk.v1.shape.base;

import me.zenrator.sdk.v1.gl.material.Material;

public interface HasMaterial {

    Material getMaterial();
}
