/*
 * Jackson binds the users array into User records with public fields; the list starts empty, so a
 * reply that omits users yields an empty list, not null.
 */
package com.facebook.flash.app.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of "users", the user search: the users found, each with its friendship status as the
 * searching user sees it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchResponse {
  @JsonProperty("users")
  private List<User> users = new ArrayList<>();

  public List<User> getUsers() {
    return users;
  }

  /** A user found. */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class User {
    @JsonProperty("id")
    public String id;
    @JsonProperty("username")
    public String username;
    @JsonProperty("name")
    public String name;
    /**
     * Read into a byte, so the value sent has to fit in -128 to 127.
     */
    @JsonProperty("friendship_status")
    public byte friendshipStatus;
    @JsonProperty("profile_picture_url")
    public String profilePictureUrl;
  }
}
