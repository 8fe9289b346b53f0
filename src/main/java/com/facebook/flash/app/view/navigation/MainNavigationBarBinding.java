/*
 * Member injector for MainNavigationBar: injectMembers casts the instance and passes it, with one
 * dependency that ViewModule provides from this binding, to a static setter on the bar.
 */
package com.facebook.flash.app.view.navigation;

import com.facebook.flash.app.view.ViewModule;
import com.facebook.inject.MembersInjector;

/**
 * Fills MainNavigationBar's badge manager; bound to MainNavigationBar in FlashViewBindings.
 */
public final class MainNavigationBarBinding extends MembersInjector {
  @Override
  public final void injectMembers(Object instance) {
    // Throws ClassCastException for any other type.
    MainNavigationBar.setNotificationCounts(
        (MainNavigationBar) instance, ViewModule.provideAppDependency(this));
  }

  @Override
  public final boolean equals(Object other) {
    // All instances are equal, since the binding holds no state.
    return other instanceof MainNavigationBarBinding;
  }
}
