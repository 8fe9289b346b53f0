/*
 * Gathers static accessors for the dependencies of the friends screens, and registers the friends
 * modules when the injector configures this module. The return type, not the method name, tells
 * which binding each accessor reads. A table entry of a different type fails the cast with
 * ClassCastException.
 */
package com.facebook.flash.app.friends;

import android.content.Context;

import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.data.EmojiRepository;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.profile.ProfilePicManager;
import com.facebook.flash.app.invite.ShareTargetCache;
import com.facebook.flash.app.notification.NotificationDisplayer;
import com.facebook.flash.app.profilepic.ProfilePicUpdater;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.omnistore.cache.ContactCache;
import com.facebook.flash.omnistore.messaging.MessagingClient;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.KeyedLazy;
import com.facebook.inject.Injector2;
import com.facebook.inject.Lazy;
import com.facebook.inject.ModuleBase;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

import java.util.concurrent.ExecutorService;

// Each provider reads from the static binding table when it is enabled, otherwise from the injector.
public class AppModule extends ModuleBase {
    @Override
    protected void configure() {
        // Delegates so that the friends modules' bindings are installed whenever this module is
        // configured.
        FriendsModule.registerModules(getBinder());
    }

    /**
     * Returns the ShadowConfigReader binding; FriendsFragment reads its invite-link flag through
     * this type.
     */
    public static final ShadowConfigReader provideMobileConfig(Injector2 injector) {
        if (BindingFlags.useStaticBindings) {
            return (ShadowConfigReader) BindingLookup.get(BindingKeys.SHADOW_CONFIG_READER, injector);
        }
        return injector.getInstance(ShadowConfigReader.class);
    }

    /**
     * Unlike the others, this returns a Lazy for ShareTargetCache, so the cache is not resolved
     * until get is called. The static path wraps the key in a KeyedLazy instead of looking it up
     * now.
     */
    public static final Lazy provideInviteProvider(Injector2 injector) {
        if (BindingFlags.useStaticBindings) {
            return new KeyedLazy(BindingKeys.SHARE_TARGET_CACHE, injector);
        }
        return injector.getLazy(ShareTargetCache.class);
    }

    /**
     * Returns the NetworkExecutor binding.
     */
    public static final NetworkExecutor provideNetworkExecutor(Injector2 injector) {
        if (BindingFlags.useStaticBindings) {
            return (NetworkExecutor) BindingLookup.get(BindingKeys.NETWORK_EXECUTOR, injector);
        }
        return injector.getInstance(NetworkExecutor.class);
    }

    /**
     * Returns the EmojiRepository binding.
     */
    public static final EmojiRepository provideDataManager(Injector2 injector) {
        if (BindingFlags.useStaticBindings) {
            return (EmojiRepository) BindingLookup.get(BindingKeys.EMOJI_REPOSITORY, injector);
        }
        return injector.getInstance(EmojiRepository.class);
    }

    /**
     * Returns the FriendsListAdapterFactory binding.
     */
    public static final FriendsListAdapterFactory provideAuthStore(Injector2 injector) {
        if (BindingFlags.useStaticBindings) {
            return (FriendsListAdapterFactory) BindingLookup.get(BindingKeys.FRIENDS_LIST_ADAPTER_FACTORY, injector);
        }
        return injector.getInstance(FriendsListAdapterFactory.class);
    }

    /**
     * Returns the ProfilePicUpdater binding.
     */
    public static final ProfilePicUpdater provideProfilePicManager(Injector2 injector) {
        if (BindingFlags.useStaticBindings) {
            return (ProfilePicUpdater) BindingLookup.get(BindingKeys.PROFILE_PIC_UPDATER, injector);
        }
        return injector.getInstance(ProfilePicUpdater.class);
    }

    /**
     * Returns the ProfilePicManager binding.
     */
    public static final ProfilePicManager provideSearchManager(Injector2 injector) {
        if (BindingFlags.useStaticBindings) {
            return (ProfilePicManager) BindingLookup.get(BindingKeys.PROFILE_PIC_MANAGER, injector);
        }
        return injector.getInstance(ProfilePicManager.class);
    }

    /**
     * Returns the NotificationDisplayer binding.
     */
    public static final NotificationDisplayer provideNotificationManager(Injector2 injector) {
        if (BindingFlags.useStaticBindings) {
            return (NotificationDisplayer) BindingLookup.get(BindingKeys.NOTIFICATION_DISPLAYER, injector);
        }
        return injector.getInstance(NotificationDisplayer.class);
    }

    /**
     * Returns the FriendRowAdapterFactory binding, the factory type FriendsFragment uses for its
     * added-me section.
     */
    public static final FriendRowAdapterFactory provideEventBus(Injector2 injector) {
        if (BindingFlags.useStaticBindings) {
            return (FriendRowAdapterFactory) BindingLookup.get(BindingKeys.FRIEND_ROW_ADAPTER_FACTORY, injector);
        }
        return injector.getInstance(FriendRowAdapterFactory.class);
    }

    /**
     * Returns the FriendsAdapterFactory binding, the factory type FriendsFragment uses for its
     * suggested section.
     */
    public static final FriendsAdapterFactory provideAccountManager(Injector2 injector) {
        if (BindingFlags.useStaticBindings) {
            return (FriendsAdapterFactory) BindingLookup.get(BindingKeys.FRIENDS_ADAPTER_FACTORY, injector);
        }
        return injector.getInstance(FriendsAdapterFactory.class);
    }

    /**
     * Returns the FriendPresenterFactory binding.
     */
    public static final FriendPresenterFactory provideUserStore(Injector2 injector) {
        if (BindingFlags.useStaticBindings) {
            return (FriendPresenterFactory) BindingLookup.get(BindingKeys.FRIEND_PRESENTER_FACTORY, injector);
        }
        return injector.getInstance(FriendPresenterFactory.class);
    }

    /**
     * Returns the ConnectivityMonitor binding.
     */
    public static final ConnectivityMonitor provideDeviceInfo(Injector2 injector) {
        if (BindingFlags.useStaticBindings) {
            return (ConnectivityMonitor) BindingLookup.get(BindingKeys.CONNECTIVITY_MONITOR, injector);
        }
        return injector.getInstance(ConnectivityMonitor.class);
    }

    /**
     * Returns the FriendSearchClient binding.
     */
    public static final FriendSearchClient provideContactStore(Injector2 injector) {
        if (BindingFlags.useStaticBindings) {
            return (FriendSearchClient) BindingLookup.get(BindingKeys.FRIEND_SEARCH_CLIENT, injector);
        }
        return injector.getInstance(FriendSearchClient.class);
    }

    /**
     * Returns the ExecutorService qualified with MainThread; on the static path this is the
     * MAIN_EXECUTOR_SERVICE key.
     */
    public static final ExecutorService provideBackgroundExecutor(Injector2 injector) {
        if (BindingFlags.useStaticBindings) {
            return (ExecutorService) BindingLookup.get(BindingKeys.MAIN_EXECUTOR_SERVICE, injector);
        }
        return injector.getInstance(ExecutorService.class, MainThread.class);
    }

    /**
     * Returns the FlashAnalyticsLogger binding; FriendsFragment logs its friends-loaded event
     * through this type.
     */
    public static final FlashAnalyticsLogger provideAnalytics(Injector2 injector) {
        if (BindingFlags.useStaticBindings) {
            return (FlashAnalyticsLogger) BindingLookup.get(BindingKeys.FLASH_ANALYTICS_LOGGER, injector);
        }
        return injector.getInstance(FlashAnalyticsLogger.class);
    }

    /**
     * Returns the AuthSession binding.
     */
    public static final AuthSession provideMainTheme(Injector2 injector) {
        if (BindingFlags.useStaticBindings) {
            return (AuthSession) BindingLookup.get(BindingKeys.AUTH_SESSION, injector);
        }
        return injector.getInstance(AuthSession.class);
    }

    /**
     * Returns the ContactManager binding; FriendsFragment registers its load callback and its
     * change listener on this type.
     */
    public static final ContactManager provideContactsDataStore(Injector2 injector) {
        if (BindingFlags.useStaticBindings) {
            return (ContactManager) BindingLookup.get(BindingKeys.CONTACT_MANAGER, injector);
        }
        return injector.getInstance(ContactManager.class);
    }

    /**
     * Returns the Context binding.
     */
    public static final Context provideAndroidContext(Injector2 injector) {
        if (BindingFlags.useStaticBindings) {
            return (Context) BindingLookup.get(BindingKeys.CONTEXT, injector);
        }
        return injector.getInstance(Context.class);
    }

    /**
     * Returns the MessagingClient binding.
     */
    public static final MessagingClient provideOmnistoreStore(Injector2 injector) {
        if (BindingFlags.useStaticBindings) {
            return (MessagingClient) BindingLookup.get(BindingKeys.MESSAGING_CLIENT, injector);
        }
        return injector.getInstance(MessagingClient.class);
    }

    /**
     * Returns the ContactCache binding.
     */
    public static final ContactCache provideOmnistoreSync(Injector2 injector) {
        if (BindingFlags.useStaticBindings) {
            return (ContactCache) BindingLookup.get(BindingKeys.CONTACT_CACHE, injector);
        }
        return injector.getInstance(ContactCache.class);
    }

    /**
     * Returns the PymkHelperFactory binding.
     */
    public static final PymkHelperFactory provideSettings(Injector2 injector) {
        if (BindingFlags.useStaticBindings) {
            return (PymkHelperFactory) BindingLookup.get(BindingKeys.PYMK_HELPER_FACTORY, injector);
        }
        return injector.getInstance(PymkHelperFactory.class);
    }

    /**
     * Returns the ServerConfig binding.
     */
    public static final ServerConfig provideThemeManager(Injector2 injector) {
        if (BindingFlags.useStaticBindings) {
            return (ServerConfig) BindingLookup.get(BindingKeys.SERVER_CONFIG, injector);
        }
        return injector.getInstance(ServerConfig.class);
    }

    /**
     * Returns the ProfileCard binding.
     */
    public static final ProfileCard provideSyncState(Injector2 injector) {
        if (BindingFlags.useStaticBindings) {
            return (ProfileCard) BindingLookup.get(BindingKeys.PROFILE_CARD, injector);
        }
        return injector.getInstance(ProfileCard.class);
    }

    /**
     * Returns the FriendshipActions binding.
     */
    public static final FriendshipActions provideInviteSectionFactory(Injector2 injector) {
        if (BindingFlags.useStaticBindings) {
            return (FriendshipActions) BindingLookup.get(BindingKeys.FRIENDSHIP_ACTIONS, injector);
        }
        return injector.getInstance(FriendshipActions.class);
    }
}
