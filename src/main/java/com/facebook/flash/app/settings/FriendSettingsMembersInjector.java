/*
 * Supplies a FriendSettingsActivity's dependencies. injectMembers casts its argument and passes
 * two values looked up through SettingsModule with this injector: the AppSettings and the
 * MessagingClient.
 */
package com.facebook.flash.app.settings;

import com.facebook.inject.MembersInjector;

public final class FriendSettingsMembersInjector extends MembersInjector {
    public final void injectMembers(Object obj) {
        injectFriendSettingsActivity((FriendSettingsActivity) obj);
    }

    private void injectFriendSettingsActivity(FriendSettingsActivity instance) {
        FriendSettingsActivity.injectFriendSettingsActivity(instance, SettingsModule.getPreferences(this), SettingsModule.getOmnistoreStore(this));
    }

    /**
     * Equality depends on class alone, since there are no fields.
     */
    public final boolean equals(Object obj) {
        if (obj instanceof FriendSettingsMembersInjector) {
            return true;
        }
        return false;
    }
}
