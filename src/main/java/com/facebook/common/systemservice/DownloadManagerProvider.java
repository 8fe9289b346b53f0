/*
 * Supplies the DownloadManager by resolving a Context through this provider and asking it for the
 * download service.
 */
package com.facebook.common.systemservice;

import android.app.DownloadManager;

import com.facebook.inject.AutoProvider;

public final class DownloadManagerProvider extends AutoProvider {
  @Override
public final Object get() {
    return provide();
  }

  private DownloadManager provide() {
    return SystemServiceLocator.getDownloadManager(
        SystemServiceLocator.getContext(this)
    );
  }
}
