/*
 * An immutable value holder: all four fields are final and set only by the constructor. The build
 * numbers are ints, so the installed and newest builds can be compared as numbers. Nothing here
 * checks the values; the link and the version name may be null.
 */
package com.facebook.flash.app.update;

/**
 * What the last update check learned about the builds: the installed build number, the newest
 * version name, the newest build number and where to download that build.
 */
public final class UpdateInfo {
  public final int currentBuild;
  public final String latestVersion;
  public final int latestBuild;
  public final String downloadLink;

  public UpdateInfo(int currentBuild, String latestVersion, int latestBuild, String downloadLink) {
    this.currentBuild = currentBuild;
    this.latestVersion = latestVersion;
    this.latestBuild = latestBuild;
    this.downloadLink = downloadLink;
  }
}
