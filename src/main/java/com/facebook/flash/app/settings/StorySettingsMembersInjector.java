/*
 * Supplies a StorySettingsActivity's dependencies. injectMembers casts its argument and passes the
 * AppSettings and the MessagingClient, both looked up through SettingsModule, to the activity's
 * static injectFields.
 */
package com.facebook.flash.app.settings;

import com.facebook.inject.MembersInjector;

public final class StorySettingsMembersInjector extends MembersInjector {
    public final void injectMembers(Object obj) {
        injectStorySettingsActivity((StorySettingsActivity) obj);
    }

    private void injectStorySettingsActivity(StorySettingsActivity instance) {
        StorySettingsActivity.injectFields(instance, SettingsModule.getPreferences(this), SettingsModule.getOmnistoreStore(this));
    }

    /**
     * Equality is by class only, because the injector carries no state.
     */
    public final boolean equals(Object obj) {
        if (obj instanceof StorySettingsMembersInjector) {
            return true;
        }
        return false;
    }
}
