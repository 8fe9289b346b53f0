package com.facebook.effects.pipeline;

import com.facebook.facetracker.config.FaceTrackerConfig;

/**
 * A small replacement for the outside effects pipeline's effect description: the face tracker
 * configuration of the effect to run (its tracker name is the effect's folder) and whom to tell
 * once it runs. The empty config clears the effect.
 */
public final class EffectConfig {
    private final FaceTrackerConfig faceTrackerConfig;
    private final EffectCallback callback;

    public EffectConfig() {
        this(null, null);
    }

    public EffectConfig(FaceTrackerConfig faceTrackerConfig, EffectCallback callback) {
        this.faceTrackerConfig = faceTrackerConfig;
        this.callback = callback;
    }

    public FaceTrackerConfig getFaceTrackerConfig() {
        return faceTrackerConfig;
    }

    public EffectCallback getCallback() {
        return callback;
    }

    /**
     * The folder of the effect to run, or null when the config clears the effect.
     */
    public String getEffectDirectory() {
        return faceTrackerConfig == null ? null : faceTrackerConfig.getTrackerName();
    }
}
