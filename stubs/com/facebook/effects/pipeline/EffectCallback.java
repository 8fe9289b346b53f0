package com.facebook.effects.pipeline;

/**
 * A small replacement for the outside effects pipeline's callback: told when the effect the
 * pipeline runs has changed, so the caller can point its services at the new effect's folder.
 */
public interface EffectCallback {
    void updateAudioAssetDirectory();
}
