package com.facebook.flash.app.settings;

import com.facebook.inject.MembersInjector;

/**
 * Injects ReportStoriesActivity with the messaging client, server config and contact manager, in
 * that order.
 */
public final class ReportStoriesMembersInjector extends MembersInjector {
    public final void injectMembers(Object obj) {
        injectReportStoriesActivity((ReportStoriesActivity) obj);
    }

    private void injectReportStoriesActivity(ReportStoriesActivity instance) {
        ReportStoriesActivity.inject(instance, SettingsModule.getOmnistoreStore(this), SettingsModule.getCacheManager(this), SettingsModule.getDataStore(this));
    }

    /**
     * Stateless, so every instance of this injector is equal to every other.
     */
    public final boolean equals(Object obj) {
        if (obj instanceof ReportStoriesMembersInjector) {
            return true;
        }
        return false;
    }
}
