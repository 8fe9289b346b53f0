/*
 * Jackson fills the private fields by their annotated JSON names, and each field has a matching
 * read-only getter. LoginResponse and FacebookInfoResponse extend this class, so every sign-in
 * reply carries the same account fields. Unknown fields are ignored. A missing field keeps its
 * default: null for strings, false for booleans, 0 for storyPrivacy.
 */
package com.facebook.flash.app.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The account part of a sign-in reply (login, registration, sign-in with another service): who
 * the user is, the access token for later requests and the names of the user's sync store
 * collections. The session is saved from it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HasUserDataResponse {
  @JsonProperty("user_id")
  private String userID;
  @JsonProperty("username")
  private String userName;
  @JsonProperty("name")
  private String name;
  @JsonProperty("access_token")
  private String accessToken;
  @JsonProperty("facebook_id")
  private String facebookID;
  @JsonProperty("facebook_name")
  private String facebookName;
  /**
   * Each of the four collection names is null when the server leaves it out.
   */
  @JsonProperty("contacts_collection_name")
  private String contactsCollectionName;
  @JsonProperty("inbox_collection_name")
  private String inboxCollectionName;
  @JsonProperty("groups_collection_name")
  private String groupsCollectionName;
  @JsonProperty("events_collection_name")
  private String eventsCollectionName;
  @JsonProperty("is_employee")
  private boolean employee;
  @JsonProperty("should_auto_friend")
  private boolean autoFriend;
  /**
   * Kept as the raw int from the reply; this class gives the numbers no meaning.
   */
  @JsonProperty("story_privacy")
  private int storyPrivacy;

  public String getUserID() {
    return userID;
  }

  public String getUserName() {
    return userName;
  }

  public String getName() {
    return name;
  }

  public String getAccessToken() {
    return accessToken;
  }

  public String getFacebookID() {
    return facebookID;
  }

  public String getFacebookName() {
    return facebookName;
  }

  public String getContactsCollectionName() {
    return contactsCollectionName;
  }

  public String getInboxCollectionName() {
    return inboxCollectionName;
  }

  public String getGroupsCollectionName() {
    return groupsCollectionName;
  }

  public String getEventsCollectionName() {
    return eventsCollectionName;
  }

  public boolean isEmployee() {
    return employee;
  }

  /**
   * Getter for should_auto_friend; Jackson binds through the annotated field, not through this
   * method's name.
   */
  public boolean shouldAutoFriend() {
    return autoFriend;
  }

  public int getStoryPrivacy() {
    return storyPrivacy;
  }
}
