/*
 * Reloads an editable effect each time its scene is destroyed, so the next scene is built from the
 * files as they are then.
 */
package me.zenrator.sdk.v1.effect.listener;

import me.zenrator.sdk.v1.effect.script.EffectEnvironment;

/**
 * Loads an effect that is being edited: like an asset effect, but its files are read again each
 * time its scene is torn down, so the next scene shows the latest edits.
 */
public class EditorListener extends AssetListener {

    public EditorListener(EffectEnvironment environment) {
        super(environment, environment);
    }

    @Override
    public void onDestroyScene() {
        mEnvironment.getRenderData().clear();
        mEnvironment.getScriptData().getShapes().clear();
        mEnvironment.getScriptData().getAnimations().clear();
        // The render data, shapes and animations are emptied first, so start() reloads into empty
        // collections.
        start();
    }
}
