/*
 * Holds a reference to the download manager; created right after cached files are handed out.
 */
package com.facebook.flash.service.network.download;

final class CachedQueueMarker {
  final MediaDownloadManager manager;

  CachedQueueMarker(MediaDownloadManager manager) {
    this.manager = manager;
  }
}
