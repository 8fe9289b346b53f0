/*
 * Fills the fields of a FlashLoginActivity. The untyped entry point casts its argument, and the
 * private overload resolves four dependencies through LoginProviders, including the background
 * executor, with this injector as context, and passes them to FlashLoginActivity.injectFields.
 */
package com.facebook.flash.app.login;

import com.facebook.inject.MembersInjector;

public final class FlashLoginActivityMembersInjector extends MembersInjector {

    @Override
    public void injectMembers(Object obj) {
        injectMembers((com.facebook.flash.app.login.FlashLoginActivity) obj);
    }

    private void injectMembers(com.facebook.flash.app.login.FlashLoginActivity instance) {
        FlashLoginActivity.injectFields(instance, LoginProviders.providePhoneStore(this), LoginProviders.provideAnalyticsLogger(this), LoginProviders.provideAnalyticsSink(this), LoginProviders.provideBackgroundExecutor(this));
    }

    @Override
    public boolean equals(Object obj) {
        // Every instance counts as equal to every other, because the injector holds no state.
        return obj instanceof com.facebook.flash.app.login.FlashLoginActivityMembersInjector;
    }
}
