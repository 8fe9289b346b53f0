/*
 * Gets an AssetsDownloader by passing this provider, as injector, to AssetsDownloader.create.
 */
package com.facebook.flash.service.network;

import com.facebook.inject.AutoProvider;

public class AssetsDownloaderAutoProvider extends AutoProvider<AssetsDownloader> {
  @Override
  public AssetsDownloader get() {
    return AssetsDownloader.create(this);
  }
}
