package com.facebook;

/**
 * A plain stand-in for the outside sign-in SDK's access token. The stand-in SDK signs nobody in,
 * so no token is ever stored: a() gives the stored token, which is always none.
 */
public final class AccessToken {
  private final String token;

  AccessToken(String token) {
    this.token = token;
  }

  /** The token stored by an earlier sign-in: none. */
  public static AccessToken a() {
    // Always null in this stub, unlike the sign-in SDK, which gives the token saved by an earlier
    // sign-in.
    return null;
  }

  /** The token's text. */
  public String b() {
    return token;
  }
}
