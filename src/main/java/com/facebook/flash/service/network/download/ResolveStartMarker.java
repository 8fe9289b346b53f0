/*
 * Holds the download manager; created when a resolve call begins.
 */
package com.facebook.flash.service.network.download;

final class ResolveStartMarker {
  final MediaDownloadManager manager;

  ResolveStartMarker(MediaDownloadManager manager) {
    this.manager = manager;
  }
}
