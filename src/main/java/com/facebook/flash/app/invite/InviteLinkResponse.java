/*
 * Holds the invite_url value of an invite link response; unknown JSON fields are ignored, and the
 * URL stays null when absent.
 */
package com.facebook.flash.app.invite;

import com.facebook.json.annotations.JsonField;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InviteLinkResponse {
  private String inviteUrl;

  public final String getInviteUrl() {
    return inviteUrl;
  }

  @JsonField
  public void setInvite_url(String inviteUrl_) {
    inviteUrl = inviteUrl_;
  }
}
