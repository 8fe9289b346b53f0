/*
 * Jackson builds a ProfilePic for each entry of profile_pictures; the getter returns that array
 * itself, or null when the field is absent.
 */
package com.facebook.flash.app.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of "resolve_user_profile_pic": the pictures of the asked users.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfilePicResponse {
  @JsonProperty("profile_pictures")
  private ProfilePic[] profilePictures;

  public ProfilePic[] getProfile_pictures() {
    return profilePictures;
  }
}
