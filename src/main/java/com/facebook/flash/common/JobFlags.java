/*
 * Holds the network state value getNetworkState returns when no network is connected.
 */
package com.facebook.flash.common;

/**
 * Network state handed to scheduled jobs by NetworkUtils.getNetworkState; the number is the
 * NetworkState type for no connection.
 */
public final class JobFlags {
  public static final int NO_NETWORK = 1;

  private JobFlags() {
  }
}
