/*
 * Jackson fills three parallel arrays from user_ids, user_names and user_usernames and ignores
 * other fields; an absent field leaves its array null.
 */
package com.facebook.flash.app.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of "blocked_users": the users the user blocked, as three lists of the same length (id,
 * name and username at each index).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BlockedUsersResponse {
  @JsonProperty("user_ids")
  private String[] userIds;
  @JsonProperty("user_names")
  private String[] userNames;
  @JsonProperty("user_usernames")
  private String[] userUsernames;

  /**
   * The getters return the arrays themselves, so a caller's changes show in this object.
   */
  public String[] getUser_ids() {
    return userIds;
  }

  public String[] getUser_names() {
    return userNames;
  }

  public String[] getUser_usernames() {
    return userUsernames;
  }
}
