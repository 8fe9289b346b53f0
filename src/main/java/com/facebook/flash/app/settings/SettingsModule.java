/*
 * Dependency module for the settings screens. configure hands the binder to SettingsBindings. The
 * static getters are what the members injectors, the providers and ItemAdapter.create call to
 * fetch each dependency from an Injector2. Every getter checks BindingFlags.USE_BINDING_KEYS: when
 * the flag is set it fetches a BindingKeys entry through BindingLookup and casts the result, and
 * otherwise it asks the injector by class. Two getters return Lazy handles instead of instances.
 */
package com.facebook.flash.app.settings;

import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.bugreporter.BugReportManager;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.update.FlashUpdateManager;
import com.facebook.flash.omnistore.messaging.MessagingClient;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.Injector2;
import com.facebook.inject.KeyedLazy;
import com.facebook.inject.Lazy;
import com.facebook.inject.ModuleBase;
import com.facebook.mobileconfig.inject.ShadowConfigReader;

public class SettingsModule extends ModuleBase {
    @Override
    protected void configure() {
        // Every binding is registered through SettingsBindings; configure adds none here.
        SettingsBindings.registerBindings(getBinder());
    }

    // Each getter resolves through the binding key table when it is enabled, otherwise by class.
    public static final Lazy getLazyOmnistore(Injector2 injector2) {
        // Uses the same key and class as getOmnistoreStore, so the lazy handle and the direct
        // getter refer to one MessagingClient binding.
        return BindingFlags.USE_BINDING_KEYS ? new KeyedLazy(BindingKeys.MESSAGING_CLIENT, injector2) : injector2.getLazy(MessagingClient.class);
    }

    public static final Lazy getLazyUpdater(Injector2 injector2) {
        return BindingFlags.USE_BINDING_KEYS ? new KeyedLazy(BindingKeys.FLASH_UPDATE_MANAGER, injector2) : injector2.getLazy(FlashUpdateManager.class);
    }

    public static final ShadowConfigReader getMobileConfig(Injector2 injector2) {
        // In key mode the lookup result is cast, so a key bound to some other type fails here with
        // a ClassCastException.
        return BindingFlags.USE_BINDING_KEYS ? (ShadowConfigReader) BindingLookup.getInstance(BindingKeys.SHADOW_CONFIG_READER, injector2) : injector2.getInstance(ShadowConfigReader.class);
    }

    public static final BugReportManager getBugReporter(Injector2 injector2) {
        return BindingFlags.USE_BINDING_KEYS ? (BugReportManager) BindingLookup.getInstance(BindingKeys.BUG_REPORT_MANAGER, injector2) : injector2.getInstance(BugReportManager.class);
    }

    /**
     * Returns the ServerConfig binding, which SettingsMembersInjector and
     * ReportStoriesMembersInjector pass to their activities.
     */
    public static final ServerConfig getCacheManager(Injector2 injector2) {
        return BindingFlags.USE_BINDING_KEYS ? (ServerConfig) BindingLookup.getInstance(BindingKeys.SERVER_CONFIG, injector2) : injector2.getInstance(ServerConfig.class);
    }

    public static final AppSettings getPreferences(Injector2 injector2) {
        return BindingFlags.USE_BINDING_KEYS ? (AppSettings) BindingLookup.getInstance(BindingKeys.APP_SETTINGS, injector2) : injector2.getInstance(AppSettings.class);
    }

    public static final BlockedUsersAdapter getBlockedUsersAdapter(Injector2 injector2) {
        // In class mode this reaches the BlockedUsersAdapterProvider that SettingsBindings binds,
        // so each lookup builds a new adapter.
        return BindingFlags.USE_BINDING_KEYS ? (BlockedUsersAdapter) BindingLookup.getInstance(BindingKeys.BLOCKED_USERS_ADAPTER, injector2) : injector2.getInstance(BlockedUsersAdapter.class);
    }

    public static final ContactManager getDataStore(Injector2 injector2) {
        return BindingFlags.USE_BINDING_KEYS ? (ContactManager) BindingLookup.getInstance(BindingKeys.CONTACT_MANAGER, injector2) : injector2.getInstance(ContactManager.class);
    }

    /**
     * Returns the ConnectivityMonitor binding, used by the name, username and main settings
     * injectors.
     */
    public static final ConnectivityMonitor getSessionManager(Injector2 injector2) {
        return BindingFlags.USE_BINDING_KEYS ? (ConnectivityMonitor) BindingLookup.getInstance(BindingKeys.CONNECTIVITY_MONITOR, injector2) : injector2.getInstance(ConnectivityMonitor.class);
    }

    public static final MessagingClient getOmnistoreStore(Injector2 injector2) {
        // Called by ItemAdapter.create, ItemAdapterProvider and four of the members injectors.
        return BindingFlags.USE_BINDING_KEYS ? (MessagingClient) BindingLookup.getInstance(BindingKeys.MESSAGING_CLIENT, injector2) : injector2.getInstance(MessagingClient.class);
    }

    public static final ItemAdapter getItemAdapter(Injector2 injector2) {
        // Called by BlockUsersMembersInjector; in class mode the binding is served by
        // ItemAdapterProvider.
        return BindingFlags.USE_BINDING_KEYS ? (ItemAdapter) BindingLookup.getInstance(BindingKeys.ITEM_ADAPTER, injector2) : injector2.getInstance(ItemAdapter.class);
    }

    public static final AuthSession getExecutor(Injector2 injector2) {
        // Returns the AuthSession binding; every injector that uses it passes it right after the
        // NetworkExecutor.
        return BindingFlags.USE_BINDING_KEYS ? (AuthSession) BindingLookup.getInstance(BindingKeys.AUTH_SESSION, injector2) : injector2.getInstance(AuthSession.class);
    }

    public static final NetworkExecutor getNetworkExecutor(Injector2 injector2) {
        // Shared by five activity injectors, for BlockUsers, ChangeName, ChangePassword,
        // ChangeUsername and CustomStorySettings.
        return BindingFlags.USE_BINDING_KEYS ? (NetworkExecutor) BindingLookup.getInstance(BindingKeys.NETWORK_EXECUTOR, injector2) : injector2.getInstance(NetworkExecutor.class);
    }
}
