/*
 * Supplies a SettingsActivity's dependencies. injectMembers casts its argument and passes seven
 * values looked up through SettingsModule to the activity's static injectFields. Five are direct
 * instances; the FlashUpdateManager and the MessagingClient are passed as Lazy handles.
 */
package com.facebook.flash.app.settings;

import com.facebook.inject.MembersInjector;

public final class SettingsMembersInjector extends MembersInjector {
    public final void injectMembers(Object obj) {
        injectSettingsActivity((SettingsActivity) obj);
    }

    private void injectSettingsActivity(SettingsActivity instance) {
        SettingsActivity.injectFields(instance, SettingsModule.getSessionManager(this), SettingsModule.getBugReporter(this), SettingsModule.getPreferences(this), SettingsModule.getCacheManager(this), SettingsModule.getMobileConfig(this), SettingsModule.getLazyUpdater(this), SettingsModule.getLazyOmnistore(this));
    }

    /**
     * Any two instances compare equal; the class holds no fields.
     */
    public final boolean equals(Object obj) {
        if (obj instanceof SettingsMembersInjector) {
            return true;
        }
        return false;
    }
}
