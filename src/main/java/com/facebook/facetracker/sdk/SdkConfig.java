/*
 * Static pass-through that exposes the SDK settings map exactly as SdkSettings returns it.
 */
package com.facebook.facetracker.sdk;

import java.util.Map;

import me.zenrator.sdk.android.settings.SdkSettings;

public final class SdkConfig {
    private static final Object lock = new Object();

    public static Map<String, Object> getSettings() {
        return SdkSettings.getSettings();
    }
}
