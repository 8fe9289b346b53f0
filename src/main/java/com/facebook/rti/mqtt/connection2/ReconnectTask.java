/*
 * Task that resets the health logger and then asks the manager to reconnect.
 */
package com.facebook.rti.mqtt.connection2;

final class ReconnectTask implements Runnable {
    final MqttConnectionManager manager;

    ReconnectTask(MqttConnectionManager mqttConnectionManager) {
        this.manager = mqttConnectionManager;
    }

    @Override
    public final void run() {
        MqttConnectionManager mqttConnectionManager = this.manager;
        // The reset runs before reconnect is called.
        this.manager.healthLogger.reset();
        mqttConnectionManager.reconnect();
    }
}
