/*
 * Listener that forwards connectivity-change events to the connection manager's shared intent
 * handler, the same path the broadcast receivers use.
 */
package com.facebook.rti.mqtt.connection2;

import android.content.Intent;

import com.facebook.rti.common.util.text.StringUtils;
import com.facebook.rti.mqtt.common.broadcast.ConnectionEventListener;

final class ConnectivityEventListener implements ConnectionEventListener {
    final MqttConnectionManager manager;

    ConnectivityEventListener(MqttConnectionManager mqttConnectionManager) {
        this.manager = mqttConnectionManager;
    }

    @Override
    public final void onConnectivityChanged(Intent intent) {
        // Only the network connectivity-changed action passes this string comparison; any other
        // action is ignored.
        if (StringUtils.areEqual(intent.getAction(), "com.facebook.orca.ACTION_NETWORK_CONNECTIVITY_CHANGED")) {
            MqttConnectionManager.handleIntent(this.manager, intent);
        }
    }
}
