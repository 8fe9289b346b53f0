/*
 * A member injector for Snackbar that sets its manager from the view module's dependency provider.
 * Any two instances compare equal.
 */
package com.facebook.flash.app.view.snackbar;

import com.facebook.flash.app.view.ViewModule;
import com.facebook.inject.MembersInjector;

public final class SnackbarBinding extends MembersInjector {

  @Override
  public final void injectMembers(Object instance) {
    injectSnackbar((Snackbar) instance);
  }

  private void injectSnackbar(Snackbar instance) {
    Snackbar.setManager(instance, ViewModule.provideViewDependency(this));
  }

  @Override
  public final boolean equals(Object other) {
    return other instanceof SnackbarBinding;
  }
}
