/*
 * Routes each incoming MQTT message to the handler registered for its topic in the client's
 * mHandlers map.
 */
package com.facebook.flash.service.mqtt;

import com.facebook.mqtt.client.MqttCallback;
import com.facebook.mqtt.client.MqttMessage;

import java.lang.ref.WeakReference;

class InternalPublishArrivedListener implements MqttCallback {
    final FlashMqttClient flashMqttClient;

    InternalPublishArrivedListener(FlashMqttClient client) {
        flashMqttClient = client;
    }
    @Override
    public void onMessageArrived(MqttMessage m) {
        String topic = m.getTopic();

        /**
         * After receiving a message, we check if we have a callback for it
         * and send it along.
         */
        WeakReference<MqttMessagePayloadHandler> handlerRef = flashMqttClient.mHandlers.get(topic);
        // The message is dropped silently when no handler was registered for the topic or the
        // handler's weak reference has been cleared; the payload is read only once a live handler
        // is found.
        if (handlerRef != null) {
            MqttMessagePayloadHandler handler = handlerRef.get();
            if (handler != null) {
                byte[] payload = m.getPayload();
                handler.handleMessageMqttPayload(topic, payload);
            }
        }
    }
}
