/*
 * Receives payloads of MQTT messages that the client routes by topic.
 */
package com.facebook.flash.service.mqtt;

public interface MqttMessagePayloadHandler {
    void handleMessageMqttPayload(String topic, byte[] payload);
}
