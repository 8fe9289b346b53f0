/*
 * Jackson fills a list of StoryChannel records through public fields, ignoring unknown fields at
 * both levels; a reply without public_story_channels leaves the list null.
 */
package com.facebook.flash.app.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Reply of "public_story_channels": the public story channels near the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StoryChannelsResponse {
  @JsonProperty("public_story_channels")
  public List<StoryChannel> publicStoryChannels;

  /**
   * A public story channel: its id and name, its picture, and whether the user may post to it
   * and add a story to it.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class StoryChannel {
    @JsonProperty("channel_id")
    public String channelId;
    @JsonProperty("channel_name")
    public String channelName;
    /**
     * canPost and canAddStory read false when their fields are missing.
     */
    @JsonProperty("can_post")
    public boolean canPost;
    @JsonProperty("can_add_story")
    public boolean canAddStory;
    /**
     * Kept as the string sent; null when absent.
     */
    @JsonProperty("thumbnail_image")
    public String thumbnailImage;
  }
}
