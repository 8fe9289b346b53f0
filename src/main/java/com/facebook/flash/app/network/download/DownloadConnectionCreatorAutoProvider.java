package com.facebook.flash.app.network.download;

import com.facebook.inject.AutoProvider;

/**
 * Supplies a new connection creator on each get, using the qualified HTTP client that
 * FlashDownloaderModule resolves through this provider.
 */
public class DownloadConnectionCreatorAutoProvider
    extends AutoProvider<DownloadConnectionCreator> {
  @Override
  public DownloadConnectionCreator get() {
    return new DownloadConnectionCreator(FlashDownloaderModule.provideHttpClient(this));
  }
}
