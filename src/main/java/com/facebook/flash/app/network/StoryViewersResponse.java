/*
 * Jackson binds the JSON story_viewers array to a list whose entries line up by index with the
 * stories asked, and any other fields are dropped.
 */
package com.facebook.flash.app.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Reply of "story_viewers": for each asked story, in the order asked, who viewed it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StoryViewersResponse {
  /**
   * Stays null when the reply has no story_viewers field.
   */
  @JsonProperty("story_viewers")
  public List<StoryViewers> storyViewers;

  /**
   * The viewers of one story.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class StoryViewers {
    @JsonProperty("viewers")
    public List<String> viewers;
  }
}
