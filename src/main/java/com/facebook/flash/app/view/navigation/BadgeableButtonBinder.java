/*
 * Member injector that hands a BadgeableSpringyButton the config object supplied by ViewModule.
 */
package com.facebook.flash.app.view.navigation;

import com.facebook.flash.app.view.ViewModule;
import com.facebook.inject.MembersInjector;

public final class BadgeableButtonBinder extends MembersInjector {
  @Override
  public final void injectMembers(Object arg) {
    // The argument must be a BadgeableSpringyButton; anything else fails the cast.
    bindButton((BadgeableSpringyButton) arg);
  }

  private void bindButton(BadgeableSpringyButton button) {
    BadgeableSpringyButton.injectConfig(button, ViewModule.provideMobileConfig(this));
  }

  @Override
  public final boolean equals(Object other) {
    // Every instance of this binder counts as equal to every other.
    return other instanceof BadgeableButtonBinder;
  }
}
