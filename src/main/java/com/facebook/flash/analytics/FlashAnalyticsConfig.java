/*
 * Provides the analytics logger's user id; it keeps the ConnectivityMonitor it is given but always
 * returns the fixed id "0".
 */
package com.facebook.flash.analytics;

import com.facebook.analytics2.logger.UserIdProvider;
import com.facebook.flash.common.ConnectivityMonitor;

public final class FlashAnalyticsConfig extends UserIdProvider  {

  private final ConnectivityMonitor sessionProvider;

  
  public FlashAnalyticsConfig(ConnectivityMonitor sessionProvider2) {
    sessionProvider = sessionProvider2;
  }

  
  @Override
  protected final String getUserId() {
    return "0";
  }
}
