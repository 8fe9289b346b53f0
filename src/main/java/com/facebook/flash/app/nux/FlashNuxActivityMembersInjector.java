/*
 * Injects FlashNuxActivity by resolving its four dependencies through FlashNuxModule with this
 * injector and passing them to FlashNuxActivity.injectFields. Any instance of this class equals
 * any other.
 */
package com.facebook.flash.app.nux;

import com.facebook.inject.MembersInjector;

public final class FlashNuxActivityMembersInjector extends MembersInjector {
  @Override
  public final void injectMembers(Object arg) {
    injectMembers((FlashNuxActivity) arg);
  }

  private void injectMembers(FlashNuxActivity instance) {
    FlashNuxActivity.injectFields(instance, FlashNuxModule.provideDataSource(this), FlashNuxModule.provideSettings(this), FlashNuxModule.provideNuxManager(this), FlashNuxModule.provideFriendsAdapter(this));
  }

  @Override
  public final boolean equals(Object obj) {
    return obj instanceof FlashNuxActivityMembersInjector;
  }
}
