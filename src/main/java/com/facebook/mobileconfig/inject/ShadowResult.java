/*
 * Holds one comparison of a primary and a shadow config read, field for field in logShadowResult's
 * parameter order; all fields are final and set once, and any of them may be null as passed.
 */
package com.facebook.mobileconfig.inject;

/**
 * One comparison of a primary and a shadow config read, kept until it can be logged.
 */
public final class ShadowResult {
  public final String configName;
  public final String primaryValue;
  public final String primaryHash;
  public final String shadowValue;
  public final String shadowHash;
  public final String context;

  public ShadowResult(String configName, String primaryValue, String primaryHash,
      String shadowValue, String shadowHash, String context) {
    this.configName = configName;
    this.primaryValue = primaryValue;
    this.primaryHash = primaryHash;
    this.shadowValue = shadowValue;
    this.shadowHash = shadowHash;
    this.context = context;
  }
}
