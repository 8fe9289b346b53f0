/*
 * Topic names for thread presence and typing, each made by passing the decimal string of an
 * integer code through TopicEncoder.encode.
 */
package com.facebook.flash.service.mqtt;

import com.facebook.rti.common.topic.TopicEncoder;

public class FlashMqttTopic {
    public final static String TOPIC_RECEIVE_THREAD_PRESENCE =
            TopicEncoder.encode(Integer.toString(142));

    public final static String TOPIC_SEND_THREAD_PRESENCE =
            TopicEncoder.encode(Integer.toString(143));

    public final static String TOPIC_THREAD_TYPING =
            TopicEncoder.encode(Integer.toString(144));
}
