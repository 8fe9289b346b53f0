/*
 * Fills the four injected fields of a VerificationFragment. The untyped entry point casts its
 * argument, resolves the values through LoginProviders with this injector as context, and passes
 * them to VerificationFragment.injectFields in that method's parameter order.
 */
package com.facebook.flash.app.login;

import com.facebook.inject.MembersInjector;

public final class VerificationFragmentMembersInjector extends MembersInjector {

    @Override
    public void injectMembers(Object obj) {
        injectMembers((com.facebook.flash.app.login.VerificationFragment) obj);
    }

    private void injectMembers(com.facebook.flash.app.login.VerificationFragment instance) {
        VerificationFragment.injectFields(instance, LoginProviders.providePhoneStore(this), LoginProviders.provideLoginHelper(this), LoginProviders.provideRequestHelper(this), LoginProviders.provideLoginEventLogger(this));
    }

    @Override
    public boolean equals(Object obj) {
        // Every instance counts as equal to every other, because the injector holds no state.
        return obj instanceof com.facebook.flash.app.login.VerificationFragmentMembersInjector;
    }
}
