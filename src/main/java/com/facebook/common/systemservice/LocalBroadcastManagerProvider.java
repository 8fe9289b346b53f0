/*
 * Supplies the LocalBroadcastManager for the application Context of the Context resolved through
 * this provider, using LocalBroadcastManager.getInstance.
 */
package com.facebook.common.systemservice;

import android.support.v4.content.LocalBroadcastManager;

import com.facebook.inject.AutoProvider;

public final class LocalBroadcastManagerProvider extends AutoProvider {
  @Override
public final Object get() {
    return provide();
  }

  private LocalBroadcastManager provide() {
    return SystemServiceLocator.getLocalBroadcastManager(
        SystemServiceLocator.getContext(this)
    );
  }
}
