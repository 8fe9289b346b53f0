/*
 * Turns an MQTT client ConnectionState into one of four int states plus a timestamp. When the
 * client is disconnected and airplane mode is on, the state becomes NO_INTERNET. The constructor
 * is private, so forConnectionState is the only way to build one.
 */
package com.facebook.flash.app.events;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

import com.facebook.base.app.AppContext;
import com.facebook.mqtt.client.ConnectionState;

public final class ConnectionStateEvent {
    /**
     * Fallback value for the settings read when the setting is absent; it counts as off.
     */
    private static final int AIRPLANE_MODE_OFF = 0;
    public static final int CONNECTED = 0;
    public static final int CONNECTING = 1;
    public static final int DISCONNECTED = 2;
    public static final int NO_INTERNET = 3;
    public final int state;
    public final long timestampMillis;

    private ConnectionStateEvent(int i, long j) {
        this.state = i;
        this.timestampMillis = j;
    }

    /**
     * Any ConnectionState other than the three handled here gives null, so callers must check for
     * null. Example: DISCONNECTED with airplane mode on gives state 3; with it off, state 2.
     */
    public static ConnectionStateEvent forConnectionState(ConnectionState connectionState, long timestampMs) {
        switch (connectionState) {
            case CONNECTED:
                return new ConnectionStateEvent(CONNECTED, timestampMs);
            case CONNECTING:
                return new ConnectionStateEvent(CONNECTING, timestampMs);
            case DISCONNECTED:
                if (isAirplaneModeOn()) {
                    return new ConnectionStateEvent(NO_INTERNET, timestampMs);
                }
                return new ConnectionStateEvent(DISCONNECTED, timestampMs);
            default:
                return null;
        }
    }

    /**
     * Reads airplane_mode_on through the app-wide context. Any nonzero value counts as on.
     */
    public static boolean isAirplaneModeOn() {
        ContentResolver contentResolver = AppContext.get().getContentResolver();
        // The airplane mode setting moved from System to Global in API 17.
        if (Build.VERSION.SDK_INT < 17) {
            if (Settings.System.getInt(contentResolver, "airplane_mode_on", AIRPLANE_MODE_OFF) != 0) {
                return true;
            }
            return false;
        } else if (Settings.Global.getInt(contentResolver, "airplane_mode_on", AIRPLANE_MODE_OFF) != 0) {
            return true;
        } else {
            return false;
        }
    }
}
