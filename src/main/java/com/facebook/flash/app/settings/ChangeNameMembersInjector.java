/*
 * Supplies a ChangeNameActivity's dependencies. injectMembers casts its argument and passes a
 * NetworkExecutor, an AuthSession and a ConnectivityMonitor, each looked up through
 * SettingsModule.
 */
package com.facebook.flash.app.settings;

import com.facebook.inject.MembersInjector;

public final class ChangeNameMembersInjector extends MembersInjector {
    public final void injectMembers(Object obj) {
        injectChangeNameActivity((ChangeNameActivity) obj);
    }

    private void injectChangeNameActivity(ChangeNameActivity instance) {
        ChangeNameActivity.injectChangeNameActivity(instance, SettingsModule.getNetworkExecutor(this), SettingsModule.getExecutor(this), SettingsModule.getSessionManager(this));
    }

    /**
     * Equality depends on class alone; the instances carry no state.
     */
    public final boolean equals(Object obj) {
        if (obj instanceof ChangeNameMembersInjector) {
            return true;
        }
        return false;
    }
}
