/*
 * Callbacks that MaskEffect forwards to each of its listeners in list order.
 */
package me.zenrator.sdk.v1.effect;

/**
 * Follows the life of a MaskEffect: loading, then each scene made and torn down on the render
 * thread.
 */
public interface EffectListener {
    /** Loads what the listener provides to the effect. */
    void start();

    void onInitScene();

    void onDestroyScene();
}
