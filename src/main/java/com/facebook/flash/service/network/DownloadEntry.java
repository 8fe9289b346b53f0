/*
 * Holds one media download: a fixed name, URL and handle, plus a second handle and a local path
 * that package code fills in later through the package-private setters. The two static finders
 * scan a list in order and return the first match, or null.
 */
package com.facebook.flash.service.network;

import java.util.List;

final class DownloadEntry {
  public static DownloadEntry findByHandle(List<DownloadEntry> entries, MediaHandle handle) {
    for (DownloadEntry entry : entries) {
      if (entry.handle.equals(handle)) {
        return entry;
      }
    }
    return null;
  }

  public static DownloadEntry findByDownloadHandle(List<DownloadEntry> entries, MediaHandle handle) {
    for (DownloadEntry entry : entries) {
      // downloadHandle stays null until setDownloadHandle is called, so entries without one are
      // skipped rather than compared.
      if (entry.downloadHandle != null && entry.downloadHandle.equals(handle)) {
        return entry;
      }
    }
    return null;
  }

  private final String name;
  private final String url;
  private final MediaHandle handle;
  private MediaHandle downloadHandle;
  private String localPath;

  public DownloadEntry(String name, MediaHandle handle, String url) {
    this.name = name;
    this.handle = handle;
    this.url = url;
  }

  public final String getName() {
    return name;
  }

  public final String getUrl() {
    return url;
  }

  public final MediaHandle getHandle() {
    return handle;
  }

  final void setDownloadHandle(MediaHandle downloadHandle) {
    this.downloadHandle = downloadHandle;
  }

  public final String getLocalPath() {
    return localPath;
  }

  final void setLocalPath(String localPath) {
    this.localPath = localPath;
  }
}
