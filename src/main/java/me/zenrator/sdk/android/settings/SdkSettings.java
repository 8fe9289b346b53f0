/*
 * Keeps one process-wide concurrent map of settings by name, and getSettings hands out that same
 * map, so callers read and write it in place.
 */
package me.zenrator.sdk.android.settings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The face SDK's settings, by name, shared by the whole process.
 */
public final class SdkSettings {
    /**
     * ConcurrentHashMap rejects null keys and null values.
     */
    private static final Map<String, Object> SETTINGS = new ConcurrentHashMap<String, Object>();

    private SdkSettings() {
    }

    /** @return The live settings map */
    public static Map<String, Object> getSettings() {
        return SETTINGS;
    }
}
