/*
 * Shared ConfigReader front end: each getter first consults the overrides table, when one was
 * given, and otherwise delegates to the subclass's readBoolean or readLong with a disableExposure
 * flag. Defaults come either from the caller or from MobileConfigDefaults, and int reads go
 * through the long path and are then narrowed. Subclasses supply the storage reads and exposure
 * logging, and getStackTrace gives them a printable trace.
 */
package com.facebook.mobileconfig.inject;

import com.facebook.mobileconfig.MobileConfigDefaults;
import com.facebook.mobileconfig.MobileConfigOverridesTable;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class AbstractConfigReader implements ConfigReader {
  private final MobileConfigOverridesTable overridesTable;

  protected AbstractConfigReader(MobileConfigOverridesTable overridesTable) {
    this.overridesTable = overridesTable;
  }

  /**
   * An explicit default makes this a no-exposure read, identical to getBooleanNoExposure(paramID,
   * defaultValue).
   */
  public final boolean getBoolean(long paramID, boolean defaultValue) {
    return resolveBoolean(paramID, defaultValue, true);
  }

  private boolean resolveBoolean(long paramID, boolean defaultValue, boolean disableExposure) {
    // A present override wins outright: the subclass is never asked, so no exposure or shadow
    // comparison happens for that read.
    if ((overridesTable != null) && overridesTable.hasBoolOverrideForParam(paramID)) {
      return overridesTable.boolOverrideForParam(paramID);
    }
    return readBoolean(paramID, defaultValue, disableExposure);
  }

  /**
   * Default from MobileConfigDefaults; like getLong(long), passes disableExposure false.
   */
  @Override
  public final boolean getBoolean(long paramID) {
    return resolveBoolean(paramID, MobileConfigDefaults.getBoolDefaults(paramID), false);
  }

  @Override
  public final boolean getBooleanNoExposure(long paramID) {
    return getBooleanNoExposure(paramID, MobileConfigDefaults.getBoolDefaults(paramID));
  }

  @Override
  public final boolean getBooleanNoExposure(long paramID, boolean defaultValue) {
    return resolveBoolean(paramID, defaultValue, true);
  }

  @Override
  public final long getLong(long paramID) {
    return resolveLong(paramID, MobileConfigDefaults.getLongDefaults(paramID), false);
  }

  @Override
  public final long getLongNoExposure(long paramID) {
    return resolveLong(paramID, MobileConfigDefaults.getLongDefaults(paramID), true);
  }

  /**
   * Unlike getInt(long, int), which passes false, this explicit-default long read passes
   * disableExposure true.
   */
  public final long getLong(long paramID, long defaultValue) {
    return resolveLong(paramID, defaultValue, true);
  }

  private long resolveLong(long paramID, long defaultValue, boolean disableExposure) {
    if ((overridesTable != null) && overridesTable.hasIntOverrideForParam(paramID)) {
      return overridesTable.intOverrideForParam(paramID);
    }
    return readLong(paramID, defaultValue, disableExposure);
  }

  @Override
  public final int getInt(long paramID, int defaultValue) {
    return resolveInt(paramID, defaultValue, false);
  }

  private int resolveInt(long paramID, int defaultValue, boolean disableExposure) {
    // The int default is widened here, so int reads use the int overrides and readLong like any
    // long read.
    long value = resolveLong(paramID, defaultValue, disableExposure);
    int intValue = (int) value;
    // A value that does not survive the cast yields the caller's default rather than a truncated
    // value; e.g. 3000000000 casts to -1294967296, which differs, so defaultValue is returned.
    if (intValue != value) {
      return defaultValue;
    }
    return intValue;
  }

  @Override
  public final int getIntNoExposure(long paramID, int defaultValue) {
    return resolveInt(paramID, defaultValue, true);
  }

  public static String getStackTrace(Throwable exception) {
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    exception.printStackTrace(pw);
    // Closing the PrintWriter flushes it, so the StringWriter holds the whole trace.
    pw.close();
    return sw.toString();
  }

  /**
   * Called from this class only when no override applies for the param.
   */
  public abstract long readLong(long paramID, long defaultValue, boolean disableExposure);

  public abstract boolean readBoolean(long paramID, boolean defaultValue, boolean disableExposure);

  public abstract void logExposure(long paramID, ExposureType exposureType);
}
