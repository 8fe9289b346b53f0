/*
 * Injects a NameFragment's repository, registration flow, which is taken from providePhoneStore,
 * main-thread executor and event logger from LoginProviders, and treats any two instances of this
 * injector as equal.
 */
package com.facebook.flash.app.login;

import com.facebook.inject.MembersInjector;

public final class NameFragmentMembersInjector extends MembersInjector {

  @Override
  public final void injectMembers(Object instance) {
    inject((NameFragment) instance);
  }

  private void inject(NameFragment instance) {
    NameFragment.injectFields(
        instance,
        LoginProviders.provideLoginHelper(this),
        LoginProviders.providePhoneStore(this),
        LoginProviders.provideDefaultExecutor(this),
        LoginProviders.provideLoginEventLogger(this));
  }

  @Override
  public final boolean equals(Object object) {
    return object instanceof NameFragmentMembersInjector;
  }
}
