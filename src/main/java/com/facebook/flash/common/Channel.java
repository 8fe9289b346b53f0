/*
 * Maps each channel to its wire name and number, and converts arrays of channels to and from one
 * comma-joined string.
 */
package com.facebook.flash.common;

import java.util.ArrayList;
import java.util.List;

/**
 * The media channel as the upload and download queues store it. apiName is sent as "channel"
 * and fbType as "fbtype" (the channel byte of the sync protocol).
 */
public enum Channel {
  MESSAGE("message", 0),
  STORY("story", 1),
  PUBLIC_STORY("public_story", 3);

  public final String apiName;
  public final int fbType;

  Channel(String apiName, int fbType) {
    this.apiName = apiName;
    this.fbType = fbType;
  }

  /**
   * Comma-joined api names.
   */
  public static String serialize(Channel[] channels) {
    StringBuilder sb = new StringBuilder();
    for (Channel channel : channels) {
      // A comma goes between names only, so an empty array gives "" and STORY, MESSAGE gives
      // "story,message".
      if (sb.length() > 0) {
        sb.append(',');
      }
      sb.append(channel.apiName);
    }
    return sb.toString();
  }

  /**
   * Reverse of serialize; unknown names are skipped.
   */
  public static Channel[] deserialize(String value) {
    List<Channel> result = new ArrayList<Channel>();
    if (value != null) {
      // Names are trimmed, so "story, message" parses back to STORY, MESSAGE in input order;
      // repeated names are kept, and null or "" gives an empty array.
      for (String name : value.split(",")) {
        for (Channel channel : values()) {
          if (channel.apiName.equals(name.trim())) {
            result.add(channel);
          }
        }
      }
    }
    return result.toArray(new Channel[result.size()]);
  }

  public static String toDatabaseValue(Channel channel) {
    // A single channel is stored in the same joined form, e.g. STORY becomes "story".
    return serialize(new Channel[]{channel});
  }

  public static Channel[] fromDatabaseValue(String value) {
    return deserialize(value);
  }
}
