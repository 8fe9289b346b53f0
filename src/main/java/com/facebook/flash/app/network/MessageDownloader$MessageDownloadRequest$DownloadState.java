/*
 * Pairs a media download id with the future for that download's String result, so a repeated
 * request can reuse both.
 */
package com.facebook.flash.app.network;

import com.google.common.util.concurrent.ListenableFuture;

public class MessageDownloader$MessageDownloadRequest$DownloadState {
  public final int downloadId;
  public final ListenableFuture<String> future;

  public MessageDownloader$MessageDownloadRequest$DownloadState(int downloadId, ListenableFuture<String> future) {
    this.downloadId = downloadId;
    this.future = future;
  }
}
