/*
 * Timeout action that closes the manager's connection as lost, tagged with the ping-unreceived
 * reason.
 */
package com.facebook.rti.mqtt.connection2;

import com.facebook.rti.mqtt.common.analytics.DisconnectReason;
import com.facebook.rti.mqtt.connection.DisconnectCause;

final class PingTimeoutTask implements Runnable {
    final MqttConnectionManager manager;

    PingTimeoutTask(MqttConnectionManager mqttConnectionManager) {
        this.manager = mqttConnectionManager;
    }

    @Override
    public final void run() {
        // activeConnection is read when the task runs, not when it is created.
        this.manager.closeConnection(this.manager.activeConnection, DisconnectReason.PING_UNRECEIVED,
                DisconnectCause.CONNECTION_LOST);
    }
}
