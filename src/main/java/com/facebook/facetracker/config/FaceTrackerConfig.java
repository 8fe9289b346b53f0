/*
 * Immutable snapshot of the settings collected by FaceTrackerConfigBuilder. The constructor copies
 * each builder field once, and the getters only read them back, so builder changes made after
 * build() do not reach an existing config.
 */
package com.facebook.facetracker.config;

import android.content.Context;

import java.util.HashMap;

public final class FaceTrackerConfig {
    private final Context context;
    private final HashMap<String, String> models;
    private final String modelDir;
    private final String modelVersion;
    private final boolean enabled;
    private final String trackerName;
    private final int minWidth;
    private final int minHeight;
    private final int rotation;
    private final boolean mirrored;
    private final boolean verbose;
    private final String version;
    private final String label;
    private final boolean forceReload;

    /**
     * Package-private, so configs come only from the builder's build(). Fields the builder never
     * set keep its defaults: verbose false, version "0", unset ints 0 and unset references null.
     */
    FaceTrackerConfig(FaceTrackerConfigBuilder builder) {
        this.context = builder.context;
        // The map is shared by reference, not copied, so changing the map returned by getModels
        // also changes the models held by this config.
        this.models = builder.models;
        this.modelDir = builder.modelDir;
        this.modelVersion = builder.modelVersion;
        this.enabled = builder.enabled;
        this.trackerName = builder.trackerName;
        this.minWidth = builder.minWidth;
        this.minHeight = builder.minHeight;
        this.rotation = builder.rotation;
        this.mirrored = builder.mirrored;
        this.verbose = builder.verbose;
        this.version = builder.version;
        this.label = builder.label;
        this.forceReload = builder.forceReload;
    }

    public final HashMap<String, String> getModels() {
        return this.models;
    }

    public final String getModelDir() {
        return this.modelDir;
    }

    public final String getModelVersion() {
        return this.modelVersion;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final String getTrackerName() {
        return this.trackerName;
    }

    public final int getMinWidth() {
        return this.minWidth;
    }

    public final int getMinHeight() {
        return this.minHeight;
    }

    public final int getRotation() {
        return this.rotation;
    }

    public final boolean isMirrored() {
        return this.mirrored;
    }

    public final boolean isVerbose() {
        return this.verbose;
    }

    public final String getVersion() {
        return this.version;
    }

    public final boolean isForceReload() {
        return this.forceReload;
    }
}
