/*
 * Fills the fields of a UsernameFragment. The untyped injectMembers casts its argument, then the
 * private overload fetches six dependencies through LoginProviders, passing this injector as the
 * lookup context, and hands them all to UsernameFragment.injectFields in one call.
 */
package com.facebook.flash.app.login;

import com.facebook.inject.MembersInjector;

public final class ConfirmPhoneFragmentMembersInjector extends MembersInjector {

    @Override
    public void injectMembers(Object obj) {
        // Any argument that is not a UsernameFragment fails here with a ClassCastException.
        injectMembers((com.facebook.flash.app.login.UsernameFragment) obj);
    }

    private void injectMembers(com.facebook.flash.app.login.UsernameFragment instance) {
        UsernameFragment.injectFields(instance, LoginProviders.providePhoneStore(this), LoginProviders.provideLoginHelper(this), LoginProviders.provideRequestHelper(this), LoginProviders.provideLoginEventLogger(this), LoginProviders.provideSettings(this), LoginProviders.provideSession(this));
    }

    @Override
    public boolean equals(Object obj) {
        // Every instance of this class counts as equal to every other, since the injector holds no
        // state of its own.
        return obj instanceof com.facebook.flash.app.login.ConfirmPhoneFragmentMembersInjector;
    }
}
