/*
 * Supplies a ChangePasswordActivity's dependencies. injectMembers casts its argument and passes
 * two values looked up through SettingsModule with this injector: a NetworkExecutor, then an
 * AuthSession.
 */
package com.facebook.flash.app.settings;

import com.facebook.inject.MembersInjector;

public final class ChangePasswordMembersInjector extends MembersInjector {
    public final void injectMembers(Object obj) {
        injectChangePasswordActivity((ChangePasswordActivity) obj);
    }

    private void injectChangePasswordActivity(ChangePasswordActivity instance) {
        ChangePasswordActivity.injectChangePasswordActivity(instance, SettingsModule.getNetworkExecutor(this), SettingsModule.getExecutor(this));
    }

    /**
     * Any instance of this class equals any other.
     */
    public final boolean equals(Object obj) {
        if (obj instanceof ChangePasswordMembersInjector) {
            return true;
        }
        return false;
    }
}
