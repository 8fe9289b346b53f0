/*
 * Read API for params keyed by a packed 64-bit ID; in AbstractConfigReader, NoExposure reads log
 * no exposure and one-argument reads use MobileConfigDefaults.
 */
package com.facebook.mobileconfig.inject;

public interface ConfigReader {
  boolean getBoolean(long paramID);

  boolean getBoolean(long paramID, boolean defaultValue);

  int getInt(long paramID, int defaultValue);

  int getIntNoExposure(long paramID, int defaultValue);

  long getLong(long paramID);

  long getLongNoExposure(long paramID);

  boolean getBooleanNoExposure(long paramID);

  @Deprecated
  boolean getBooleanNoExposure(long paramID, boolean defaultValue);
}
