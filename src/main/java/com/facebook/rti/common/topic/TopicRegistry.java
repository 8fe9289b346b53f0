/*
 * Two static maps, kept in step and filled once in the static initializer, give lookups in both
 * directions. Only the sync topic is registered, so every other topic maps to null either way. The
 * private register method is called only at class load, so the maps never change afterwards and
 * every thread sees the same contents.
 */
package com.facebook.rti.common.topic;

import java.util.HashMap;
import java.util.Map;

/**
 * Topic ids and the names they stand for. The sync store refers to its topic by id and the
 * connection publishes and subscribes by name; the app's own topics (thread presence and typing)
 * are ids with no name, and go on the wire as they are. The ids are this client's own numbering.
 */
public final class TopicRegistry {
  /** The sync store's topic. */
  public static final String OMNISTORE_SYNC_TOPIC = "/t_omnistore_sync";
  public static final int OMNISTORE_SYNC_TOPIC_ID = 1;

  private static final Map<String, String> NAMES_BY_ID = new HashMap<String, String>();
  private static final Map<String, String> IDS_BY_NAME = new HashMap<String, String>();

  static {
    // Ids are stored as strings, so the int 1 becomes "1" and matches topics that arrive as text.
    register(Integer.toString(OMNISTORE_SYNC_TOPIC_ID), OMNISTORE_SYNC_TOPIC);
  }

  private TopicRegistry() {
  }

  private static void register(String id, String name) {
    NAMES_BY_ID.put(id, name);
    IDS_BY_NAME.put(name, id);
  }

  /**
   * The name of a topic id, or null for an id the registry does not know.
   */
  public static String decodeTopic(String id) {
    return NAMES_BY_ID.get(id);
  }

  /**
   * The name to report a topic's data under: the name of its id, or null when the topic is not a
   * known id.
   */
  public static String getTopicName(String topic) {
    return decodeTopic(topic);
  }

  /**
   * The id of a topic name, or null when it has none.
   */
  static String getTopicId(String name) {
    return IDS_BY_NAME.get(name);
  }
}
