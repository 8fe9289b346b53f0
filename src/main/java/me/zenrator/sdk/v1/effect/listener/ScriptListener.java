/*
 * Forwards scene setup and teardown to the effect's script, which it fetches from the environment
 * on each call; start does nothing here.
 */
package me.zenrator.sdk.v1.effect.listener;

import me.zenrator.sdk.v1.effect.EffectListener;
import me.zenrator.sdk.v1.effect.script.EffectEnvironment;

/**
 * Passes the scene's life on to the effect's script.
 */
public class ScriptListener implements EffectListener {
    private final EffectEnvironment mEnvironment;

    public ScriptListener(EffectEnvironment environment) {
        mEnvironment = environment;
    }

    /** The script is started by the listener that loads it. */
    @Override
    public void start() {
    }

    @Override
    public void onInitScene() {
        // The script is looked up again on every call, so whichever script the environment holds
        // at that moment gets the event.
        mEnvironment.getEffectScript().initScene();
    }

    @Override
    public void onDestroyScene() {
        mEnvironment.getEffectScript().destroyScene();
    }
}
