/*
 * Builds a MessageDownloader from the MediaDownloadManager that FlashNetworkModule supplies
 * through this provider.
 */
package com.facebook.flash.app.network;

import com.facebook.inject.AbstractProvider;

public class MessageDownloaderAutoProvider extends AbstractProvider<MessageDownloader> {

  @Override
  public MessageDownloader get() {
    return new MessageDownloader(FlashNetworkModule.provideMediaDownloadManager(this));
  }
}
