/*
 * Endpoint settings read from the endpoint shared-preferences file; each getter looks up its key
 * on every call, so values stored elsewhere are seen without rebuilding this object.
 */
package com.facebook.rti.mqtt.connection2;

import android.content.Context;

import com.facebook.rti.common.sharedprefs.SharedPreferencesHelper;
import com.facebook.rti.mqtt.common.config.EndpointSettings;

public final class HostInfoProvider implements EndpointSettings {
    private final Context mContext;

    public HostInfoProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public final String getHostNameIpv6() {
        // Yields null when the key has never been stored, so callers must handle a missing host.
        return SharedPreferencesHelper.getPreferences(this.mContext, SharedPreferencesHelper.ENDPOINT_PREFS)
                .getString("host_name_ipv6", null);
    }

    @Override
    public final String getAnalyticsEndpoint() {
        return SharedPreferencesHelper.getPreferences(this.mContext, SharedPreferencesHelper.ENDPOINT_PREFS)
                .getString("analytics_endpoint", null);
    }
}
