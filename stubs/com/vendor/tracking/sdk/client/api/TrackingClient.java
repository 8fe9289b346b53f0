package com.vendor.tracking.sdk.client.api;

/**
 * A plain stand-in for an outside analytics tracking client: it records and uploads nothing.
 * The stories screen ends its tracked session through a() when the page is left.
 */
public class TrackingClient {

  /** Ends the current tracked session; nothing is tracked here. */
  public void a() {
  }
}
