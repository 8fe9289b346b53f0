/*
 * Bundles what a shape receives when its scene is set up: a source of the material and the view
 * constants.
 */
package me.zenrator.sdk.v1.shape.base;

import me.zenrator.sdk.v1.gl.material.Material;

public class SceneState {

    private final HasMaterial mMaterialProvider;
    private final ViewConstants mViewConstants;

    public SceneState(HasMaterial materialProvider, ViewConstants viewConstants) {
        mMaterialProvider = materialProvider;
        mViewConstants = viewConstants;
    }

    public Material getMaterial() {
        // The provider is asked on every call rather than cached, so each call reflects what it
        // returns at that moment.
        return mMaterialProvider.getMaterial();
    }

    public ViewConstants getViewConstants() {
        return mViewConstants;
    }
}
