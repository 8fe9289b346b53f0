package com.facebook.flash.service.mqtt;

import java.util.List;

/**
 * We need to provide the topic list for the mqtt client to monitor.
 */
public interface MqttTopicListProvider {
    /**
     * Read once, when the client is first built; later changes are not subscribed.
     */
    List<String> get();
}
