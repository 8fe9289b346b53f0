/*
 * A stateless static helper over TopicRegistry's name-to-id map. For example, "/t_omnistore_sync"
 * encodes to "1", while "1" itself passes through unchanged.
 */
package com.facebook.rti.common.topic;

/**
 * Turns a topic into its id form: the id TopicRegistry has for the name, else the topic as given,
 * so an id or a name without an id stays as it is.
 */
public final class TopicEncoder {

  private TopicEncoder() {
  }

  public static String encode(String topic) {
    String id = TopicRegistry.getTopicId(topic);
    return id != null ? id : topic;
  }
}
