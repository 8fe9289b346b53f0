package com.facebook.flash.app.login;

import com.facebook.inject.MembersInjector;

public final class ConfirmPhoneFragmentMembersInjector extends MembersInjector {

    @Override
    public void inject(Object obj) {
        injectMembers((com.facebook.flash.app.login.ConfirmPhoneFragment) obj);
    }

    private void injectMembers(com.facebook.flash.app.login.ConfirmPhoneFragment instance) {
        ConfirmPhoneFragment.injectFields(instance, LoginProviders.providePhoneStore(this), LoginProviders.provideLoginHelper(this), LoginProviders.provideRequestHelper(this), LoginProviders.provideLoginEventLogger(this), LoginProviders.provideSettings(this), LoginProviders.provideSession(this));
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof com.facebook.flash.app.login.ConfirmPhoneFragmentMembersInjector;
    }
}
