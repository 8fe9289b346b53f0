/*
 * Supplies an AccessibilityManager on every get by passing the context that
 * SystemServiceLocator.getContext resolves for this provider to
 * SystemServiceLocator.getAccessibilityManager; nothing is cached here.
 */
package com.facebook.common.systemservice;

import android.view.accessibility.AccessibilityManager;

import com.facebook.inject.AutoProvider;

public final class AccessibilityManagerProvider extends AutoProvider<AccessibilityManager> {

  private AccessibilityManager createAccessibilityManager() {
    return SystemServiceLocator.getAccessibilityManager(SystemServiceLocator.getContext(this));
  }

  @Override
  public final AccessibilityManager get() {
    return createAccessibilityManager();
  }
}
