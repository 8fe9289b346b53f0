/*
 * Builds a new SnackbarManager on every get call, using the context from the view module.
 */
package com.facebook.flash.app.view.snackbar;

import com.facebook.flash.app.view.ViewModule;
import com.facebook.inject.AutoProvider;

public final class SnackbarManagerProvider extends AutoProvider {

  @Override
  public final Object get() {
    return createManager();
  }

  private SnackbarManager createManager() {
    return new SnackbarManager(
        ViewModule.provideContext(this));
  }
}
