/*
 * Supplies the KeyguardManager by resolving a Context through this provider and asking it for the
 * keyguard service.
 */
package com.facebook.common.systemservice;

import android.app.KeyguardManager;

import com.facebook.inject.AutoProvider;

public final class KeyguardManagerProvider extends AutoProvider {
  @Override
public final Object get() {
    return provide();
  }

  private KeyguardManager provide() {
    return SystemServiceLocator.getKeyguardManager(
        SystemServiceLocator.getContext(this)
    );
  }
}
