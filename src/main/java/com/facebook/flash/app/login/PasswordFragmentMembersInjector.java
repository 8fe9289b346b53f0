/*
 * Fills a PasswordFragment's four dependencies by passing LoginProviders results to
 * PasswordFragment.injectMembers in its parameter order. The cast throws ClassCastException for
 * any other object.
 */
package com.facebook.flash.app.login;

import com.facebook.inject.MembersInjector;

public final class PasswordFragmentMembersInjector extends MembersInjector {

  @Override
  public final void injectMembers(Object o_) {
    injectFragment((PasswordFragment) o_);
  }

  private void injectFragment(PasswordFragment p_) {
    PasswordFragment.injectMembers(p_, LoginProviders.providePhoneStore(this),
        LoginProviders.provideLoginNavigator(this),
        LoginProviders.provideNetworkExecutor(this),
        LoginProviders.provideDefaultExecutor(this));
  }

  @Override
  public final boolean equals(Object other) {
    return other instanceof PasswordFragmentMembersInjector;
  }
}
