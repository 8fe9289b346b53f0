/*
 * One public array Jackson fills from user_ids; it stays null when the reply omits the field, and
 * other fields are ignored.
 */
package com.facebook.flash.app.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of "story_blocked_users": the ids of the friends the user hides stories from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StoryBlockedListResponse {
  @JsonProperty("user_ids")
  public String[] userIds;
}
