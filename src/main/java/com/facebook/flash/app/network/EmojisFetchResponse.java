/*
 * Jackson binds the public fields directly: a list of per-friend entries, each pairing a numeric
 * user id with an int array of emoji numbers, with unknown fields ignored.
 */
package com.facebook.flash.app.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Reply of "flash_emojis": the emoji badges of the user's friends.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EmojisFetchResponse {
  @JsonProperty("flash_emojis")
  public List<EmojisMetadata> flashEmojis;

  /**
   * The emoji badges shown beside one friend, as emoji numbers.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class EmojisMetadata {
    /**
     * A missing user_id stays 0, the default for a primitive long.
     */
    @JsonProperty("user_id")
    public long userId;
    @JsonProperty("flash_emojis")
    public int[] flashEmojis;
  }
}
