/*
 * Carries one string, the username field; Jackson ignores the rest of the reply, and the getter
 * returns null if the field is missing.
 */
package com.facebook.flash.app.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of "username_recommend": a free username made from the given name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendUsernameResponse {
  @JsonProperty("username")
  private String username;

  public String getUsername() {
    return username;
  }
}
