/*
 * Maps each channel to its name and id, with the same comma-joined conversion that the download
 * database uses.
 */
package com.facebook.flash.common;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel a piece of media travels on. channelId is the channel byte of the sync protocol
 * (0 message, 1 story, 3 public story) and is sent as "fbtype"; channelName is sent as "channel".
 */
public enum Channel2 {
  MESSAGE("message", 0),
  STORY("story", 1),
  PUBLIC_STORY("public_story", 3);

  public final String channelName;
  public final int channelId;

  Channel2(String channelName, int channelId) {
    this.channelName = channelName;
    this.channelId = channelId;
  }

  /**
   * Comma-joined channel names, the form stored in the download database.
   */
  public static String formatChannels(Channel2... channels) {
    StringBuilder sb = new StringBuilder();
    for (Channel2 channel : channels) {
      // Separators go only between names, so no channels gives "" and PUBLIC_STORY alone gives
      // "public_story".
      if (sb.length() > 0) {
        sb.append(',');
      }
      sb.append(channel.channelName);
    }
    return sb.toString();
  }

  /**
   * Reverse of formatChannels; unknown names are skipped.
   */
  public static Channel2[] parseChannels(String value) {
    List<Channel2> result = new ArrayList<Channel2>();
    if (value != null) {
      // Matching trims each piece and keeps duplicates and input order; an empty or null string
      // yields no channels, since no name equals "".
      for (String name : value.split(",")) {
        for (Channel2 channel : values()) {
          if (channel.channelName.equals(name.trim())) {
            result.add(channel);
          }
        }
      }
    }
    return result.toArray(new Channel2[result.size()]);
  }
}
