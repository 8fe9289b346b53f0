/*
 * Injects a LoginFragment's navigator, auth repository, session and event logger from
 * LoginProviders, and treats any two instances of this injector as equal.
 */
package com.facebook.flash.app.login;

import com.facebook.inject.MembersInjector;

public final class LoginFragmentMembersInjector extends MembersInjector {

  @Override
  public final void injectMembers(Object instance) {
    inject((LoginFragment) instance);
  }

  private void inject(LoginFragment instance) {
    LoginFragment.injectFields(
        instance,
        LoginProviders.provideLoginNavigator(this),
        LoginProviders.provideLoginHelper(this),
        LoginProviders.provideRequestHelper(this),
        LoginProviders.provideLoginEventLogger(this)
    );
  }

  @Override
  public final boolean equals(Object object) {
    return object instanceof LoginFragmentMembersInjector;
  }
}
