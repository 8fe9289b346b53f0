package com.facebook.login;

import com.facebook.AccessToken;

/**
 * A plain stand-in for the outside sign-in SDK's sign-in result: the access token it gave. The
 * stand-in SDK makes none, as it signs nobody in.
 */
public final class m {
  private final AccessToken accessToken;

  m(AccessToken accessToken) {
    this.accessToken = accessToken;
  }

  public AccessToken a() {
    return accessToken;
  }
}
