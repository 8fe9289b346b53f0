/*
 * Supplies a ChangeUsernameActivity's dependencies. injectMembers casts its argument and passes a
 * NetworkExecutor, an AuthSession and a ConnectivityMonitor, in that order, each looked up through
 * SettingsModule.
 */
package com.facebook.flash.app.settings;

import com.facebook.inject.MembersInjector;

public final class ChangeUsernameMembersInjector extends MembersInjector {
    public final void injectMembers(Object obj) {
        injectChangeUsernameActivity((ChangeUsernameActivity) obj);
    }

    private void injectChangeUsernameActivity(ChangeUsernameActivity instance) {
        ChangeUsernameActivity.injectChangeUsernameActivity(instance, SettingsModule.getNetworkExecutor(this), SettingsModule.getExecutor(this), SettingsModule.getSessionManager(this));
    }

    /**
     * Equality is by class only, because the injector holds no fields.
     */
    public final boolean equals(Object obj) {
        if (obj instanceof ChangeUsernameMembersInjector) {
            return true;
        }
        return false;
    }
}
