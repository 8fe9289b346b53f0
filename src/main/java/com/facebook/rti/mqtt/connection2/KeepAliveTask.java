/*
 * One keepalive step that pings a live connection, starts a connection when idle, or disconnects
 * when there is no network.
 */
package com.facebook.rti.mqtt.connection2;

import com.facebook.rti.mqtt.common.analytics.DisconnectReason;
import com.facebook.rti.mqtt.common.analytics.MqttHealthEvent;

final class KeepAliveTask implements Runnable {
    final MqttConnectionManager manager;

    KeepAliveTask(MqttConnectionManager mqttConnectionManager) {
        this.manager = mqttConnectionManager;
    }

    @Override
    public final void run() {
        if (this.manager.networkChecker.isNetworkAvailable()) {
            // While a connect attempt is already in progress, the step does nothing.
            if (this.manager.isConnected()) {
                this.manager.sendKeepalive();
            } else if (!this.manager.isConnecting()) {
                // Not connected and no attempt in progress: start a new connection
                this.manager.connect();
                // The reconnect is recorded only when the connection config enables reconnect
                // logging.
                if (this.manager.connectionConfig.isReconnectLoggingEnabled()) {
                    this.manager.healthLogger.logEvent(MqttHealthEvent.KEEPALIVE_RECONNECT);
                }
            }
        } else {
            // With no network, the manager disconnects with the keepalive reason.
            this.manager.disconnect(DisconnectReason.KEEPALIVE_SHOULD_NOT_CONNECT);
        }
    }
}
