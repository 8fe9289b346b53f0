/*
 * Jackson writes the private field through its annotation, so no setter is needed, and a reply
 * without the field reads as false.
 */
package com.facebook.flash.app.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of "username_availability": whether the asked username is still free.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UsernameAvailabilityResponse {
  @JsonProperty("username_available")
  private boolean usernameAvailable;

  /**
   * Returns the value Jackson set, or the primitive default false.
   */
  public boolean isUsernameAvailable() {
    return usernameAvailable;
  }
}
