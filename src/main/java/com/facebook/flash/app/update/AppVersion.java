/*
 * Wraps a version string so versions can be ordered through VersionComparator, while equality and
 * hashing use the exact string.
 */
package com.facebook.flash.app.update;

import com.facebook.version.compare.VersionComparator;
import com.google.common.base.Objects;

public final class AppVersion implements Comparable {

  private static final VersionComparator versionComparator = new VersionComparator();

  private final String version;

  public AppVersion(String appVersion) {
    this.version = appVersion;
  }

  public final String getVersion() {
    return version;
  }

  public final int compareVersion(AppVersion o) {
    return VersionComparator.compare(this.getVersion(), o.getVersion());
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj != null && obj instanceof AppVersion) {
      AppVersion other = (AppVersion) obj;
      return Objects.equal(version, other.version);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Consistent with equals because both rely on the same string.
    return version.hashCode();
  }

  /**
   * Casts its argument, so comparing against anything other than an AppVersion throws
   * ClassCastException; otherwise the result is whatever compareVersion returns.
   */
  @Override
  public final int compareTo(Object o) {
    return compareVersion((AppVersion) o);
  }
}
