/*
 * Declares what an effect's script runtime answers: scene setup and teardown, and starting its JS
 * engine with scripts.
 */
package me.zenrator.sdk.v1.effect.script;

import me.zenrator.sdk.v1.shape.animation.AnimationScriptListener;

/**
 * The script side of an effect: it runs the effect's scripts and hears when its animations end.
 */
public interface EffectScript extends AnimationScriptListener {
    void initScene();

    void destroyScene();

    void startJSEngineWithScripts(String[] scripts);
}
