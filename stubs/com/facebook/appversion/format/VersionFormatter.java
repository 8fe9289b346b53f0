package com.facebook.appversion.format;

import com.facebook.appversion.provider.VersionProvider;

/**
 * A small replacement for the outside version formatter: writes a version as its name followed by
 * its code in parentheses, e.g. "1.0 (1)".
 */
public final class VersionFormatter {

  private VersionFormatter() {}

  public static String format(VersionProvider version) {
    return version.getVersionName() + " (" + version.getVersionCode() + ")";
  }
}
