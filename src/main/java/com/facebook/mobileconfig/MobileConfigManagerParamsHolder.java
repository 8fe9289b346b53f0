/*
 * Collects, through setters, the options for building a MobileConfigManagerHolderImpl; the fields
 * are package-private so code in this package reads them directly.
 */
package com.facebook.mobileconfig;

/**
 * Options for a {@link MobileConfigManagerHolderImpl}.
 */
public class MobileConfigManagerParamsHolder {

  /**
   * Each field keeps the Java default (false or 0) until its setter is called.
   */
  boolean consistencyLoggingEnabled;
  int consistencyLoggingEveryNSec;
  int universeType;
  boolean responseCompressionEnabled;

  public void setConsistencyLoggingEnabled(boolean enabled) {
    this.consistencyLoggingEnabled = enabled;
  }

  public void setConsistencyLoggingEveryNSec(int seconds) {
    // Stored as given, with no range check; 0 and negative values pass unchanged.
    this.consistencyLoggingEveryNSec = seconds;
  }

  public void setUniverseType(int universeType) {
    this.universeType = universeType;
  }

  public void setResponseCompressionEnabled(boolean enabled) {
    this.responseCompressionEnabled = enabled;
  }
}
