package com.facebook.flash.app.invite;

/**
 * Interface for returning the result of an invite link fetch.
 */
public interface InviteLinkCallback {

  /**
   * Receives a non-empty invite URL.
   */
  void onLinkReady(String result);

  /**
   * Receives the request error, or an IllegalArgumentException when the URL came back empty.
   */
  void onLinkError(Throwable exception);

}
