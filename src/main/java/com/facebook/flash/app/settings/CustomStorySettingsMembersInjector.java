/*
 * Supplies a CustomStorySettingsActivity's dependencies. injectMembers casts its argument and
 * passes five values looked up through SettingsModule, in this order: a ContactManager, a
 * BlockedUsersAdapter, a MessagingClient, a NetworkExecutor and an AuthSession.
 */
package com.facebook.flash.app.settings;

import com.facebook.inject.MembersInjector;

public final class CustomStorySettingsMembersInjector extends MembersInjector {
    public final void injectMembers(Object obj) {
        injectCustomStorySettingsActivity((CustomStorySettingsActivity) obj);
    }

    private void injectCustomStorySettingsActivity(CustomStorySettingsActivity instance) {
        CustomStorySettingsActivity.injectCustomStorySettingsActivity(instance, SettingsModule.getDataStore(this), SettingsModule.getBlockedUsersAdapter(this), SettingsModule.getOmnistoreStore(this), SettingsModule.getNetworkExecutor(this), SettingsModule.getExecutor(this));
    }

    /**
     * Any two instances compare equal; the class holds no state.
     */
    public final boolean equals(Object obj) {
        if (obj instanceof CustomStorySettingsMembersInjector) {
            return true;
        }
        return false;
    }
}
