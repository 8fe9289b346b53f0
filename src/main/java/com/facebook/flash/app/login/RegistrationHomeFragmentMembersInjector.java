/*
 * Fills a RegistrationHomeFragment's dependencies by taking each one from LoginProviders and
 * passing them, in parameter order, to the fragment's static injectFields.
 */
package com.facebook.flash.app.login;

import com.facebook.inject.MembersInjector;

public final class RegistrationHomeFragmentMembersInjector extends MembersInjector {
  @Override
  public final void injectMembers(Object obj) {
    inject((RegistrationHomeFragment) obj);
  }

  private void inject(RegistrationHomeFragment instance) {
    RegistrationHomeFragment.injectFields(instance, LoginProviders.providePhoneStore(this), LoginProviders.provideBackgroundExecutor(this), LoginProviders.provideLoginNavigator(this), LoginProviders.provideLoginHelper(this), LoginProviders.provideRequestHelper(this), LoginProviders.provideLoginEventLogger(this), LoginProviders.provideDefaultExecutor(this), LoginProviders.provideSession(this));
  }

  @Override
  public final boolean equals(Object obj) {
    // The injector holds no state, so every instance counts as equal to any other instance of this
    // class.
    return obj instanceof RegistrationHomeFragmentMembersInjector;
  }
}
