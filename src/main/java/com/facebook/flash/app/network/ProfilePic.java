/*
 * Holds one url field that Jackson fills; other fields of the picture object are ignored, and a
 * missing url reads null.
 */
package com.facebook.flash.app.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A user's profile picture, by the URL it is loaded from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfilePic {
  @JsonProperty("url")
  private String url;

  public String getUrl() {
    return url;
  }
}
