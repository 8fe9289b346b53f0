/*
 * Adds only the success flag to the inherited account fields; a reply without success reads false,
 * so it counts as not accepted.
 */
package com.facebook.flash.app.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of "login" and "reg": the account, and whether the server accepted the request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResponse extends HasUserDataResponse {
  @JsonProperty("success")
  private boolean success;

  public boolean isSuccess() {
    return success;
  }
}
