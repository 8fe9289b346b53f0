/*
 * Supplies a BlockUsersActivity's dependencies. injectMembers casts its argument, then passes
 * three values to the activity's static inject method: a NetworkExecutor, the AuthSession from
 * SettingsModule.getExecutor, and an ItemAdapter, each looked up through this injector.
 */
package com.facebook.flash.app.settings;

import com.facebook.inject.MembersInjector;

public final class BlockUsersMembersInjector extends MembersInjector {
    public final void injectMembers(Object obj) {
        injectBlockUsersActivity((BlockUsersActivity) obj);
    }

    private void injectBlockUsersActivity(BlockUsersActivity instance) {
        BlockUsersActivity.injectBlockUsersActivity(instance, SettingsModule.getNetworkExecutor(this), SettingsModule.getExecutor(this), SettingsModule.getItemAdapter(this));
    }

    /**
     * Any two instances compare equal, since the class holds no fields.
     */
    public final boolean equals(Object obj) {
        if (obj instanceof BlockUsersMembersInjector) {
            return true;
        }
        return false;
    }
}
