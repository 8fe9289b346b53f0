/*
 * Creates a new FileCleanup on every get(), resolving its download manager with this provider as
 * the injector.
 */
package com.facebook.flash.service.network;

import com.facebook.inject.AutoProvider;

public class FileCleanupAutoProvider extends AutoProvider<FileCleanup> {
  @Override
  public FileCleanup get() {
    return new FileCleanup(FlashServiceNetworkModule.provideMediaDownloadManager(this));
  }
}
