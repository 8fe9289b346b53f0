/*
 * Single call that hands a byte payload to the bound implementation under an integer topic id.
 */
package com.facebook.flash.omnistore.mqtt;

/**
 * Sends the sync store's payloads to the server, on a topic given by its TopicRegistry id.
 */
public interface MqttTopicPublisher {

  int publishTopic(int topicId, byte[] payload);
}
