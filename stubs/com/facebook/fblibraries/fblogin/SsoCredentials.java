package com.facebook.fblibraries.fblogin;

/**
 * A plain stand-in for the outside single-sign-on credentials: the user, name and access token
 * that an installed app of the other service shares.
 */
public final class SsoCredentials {
  public final String userId;
  public final String userName;
  public final String accessToken;

  public SsoCredentials(String userId, String userName, String accessToken) {
    this.userId = userId;
    this.userName = userName;
    this.accessToken = accessToken;
  }
}
