/*
 * Supplies a WindowManager on each get by passing the context SystemServiceLocator.getContext
 * returns for this provider to getWindowManager.
 */
package com.facebook.common.systemservice;

import android.view.WindowManager;

import com.facebook.inject.AutoProvider;

public final class WindowManagerProvider extends AutoProvider<WindowManager> {

  private WindowManager createWindowManager() {
    return SystemServiceLocator.getWindowManager(SystemServiceLocator.getContext(this));
  }

  @Override
  public final WindowManager get() {
    return createWindowManager();
  }
}
