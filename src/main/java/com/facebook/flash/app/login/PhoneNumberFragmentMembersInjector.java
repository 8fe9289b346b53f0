/*
 * Fills a PhoneNumberFragment's four dependencies by passing LoginProviders results to
 * PhoneNumberFragment.injectMembers in its parameter order. The cast throws ClassCastException for
 * any other object, and every instance of this stateless injector equals every other.
 */
package com.facebook.flash.app.login;

import com.facebook.inject.MembersInjector;

public final class PhoneNumberFragmentMembersInjector extends MembersInjector {

  @Override
  public final void injectMembers(Object o_) {
    injectFragment((PhoneNumberFragment) o_);
  }

  private void injectFragment(PhoneNumberFragment p_) {
    PhoneNumberFragment.injectMembers(p_, LoginProviders.providePhoneStore(this),
        LoginProviders.provideLoginHelper(
            this), LoginProviders.provideRequestHelper(
            this), LoginProviders.provideLoginEventLogger(
            this));
  }

  @Override
  public final boolean equals(Object other) {
    return other instanceof PhoneNumberFragmentMembersInjector;
  }
}
