/*
 * Publishes Omnistore payloads over MQTT, turning a numeric topic id into a topic name through
 * TopicRegistry.
 */
package com.facebook.flash.omnistore;

import com.facebook.debug.log.Logger;
import com.facebook.flash.omnistore.mqtt.MqttTopicPublisher;
import com.facebook.flash.service.mqtt.FlashMqttClient;
import com.facebook.mqtt.client.MqttQosLevel;
import com.facebook.rti.common.topic.TopicRegistry;

final class OmnistoreMqttTopicPublisher implements MqttTopicPublisher {
    private final FlashMqttClient mqttClient;

    public OmnistoreMqttTopicPublisher(FlashMqttClient mqttClient) {
        this.mqttClient = mqttClient;
    }

    /**
     * The id is decoded from its decimal string, so 42 looks up the text 42. Unknown ids are
     * logged and dropped, and known ones are published with acknowledged delivery. The return
     * value is 0 in both cases.
     */
    @Override
    public final int publishTopic(int topicId, byte[] payload) {
        String topicName = TopicRegistry.decodeTopic(Integer.toString(topicId));
        if (topicName == null) {
            Logger.log(OmnistoreManager.TAG, "Could not decode topic %d. Skipping publish", topicId);
        } else {
            mqttClient.publish(topicName, payload, MqttQosLevel.ACKNOWLEDGED_DELIVERY, null);
        }
        return 0;
    }
}
