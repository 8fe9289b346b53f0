/*
 * Configures the inbox injection module and offers static provide methods, each returning one
 * dependency for inbox code. configure passes the binder to InboxClassRegistry, which requires the
 * other modules and binds the InboxFragment injector. Every provide method takes an Injector2 and
 * branches on BindingFlags.USE_STATIC_DI. The object comes either from BindingLookup under a
 * BindingKeys constant or from the injector by class. The methods keep no state, and each call
 * repeats its lookup.
 */
package com.facebook.flash.app.inbox;

import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.app.chat.participants.title.EditGroupTitleController;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.data.EmojiRepository;
import com.facebook.flash.app.data.FlashDataManager;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.data.cache.GroupManager;
import com.facebook.flash.app.friends.ProfileCard;
import com.facebook.flash.app.friends.PymkHelperFactory;
import com.facebook.flash.app.mediaviewer.MediaViewerCache;
import com.facebook.flash.app.network.download.MediaDownloadCoordinator;
import com.facebook.flash.app.notification.NotificationDisplayer;
import com.facebook.flash.app.profile.ProfilePicManager;
import com.facebook.flash.app.view.banner.ConnectivityBannerManager;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.omnistore.cache.MessageCache;
import com.facebook.flash.omnistore.messaging.MessagingClient;
import com.facebook.flash.service.mqtt.FlashMqttClient;
import com.facebook.flash.service.network.NetworkState;
import com.facebook.inject.Injector2;
import com.facebook.inject.ProviderBinding;
import com.facebook.inject.ModuleBase;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.google.common.util.concurrent.ListeningExecutorService;
import javax.inject.Provider;

public class InboxModule extends ModuleBase {

    @Override
    protected void configure() {
        // All module requirements and component bindings live in InboxClassRegistry, so a new
        // dependency goes there rather than here.
        InboxClassRegistry.registerModules(getBinder());
    }

    // Each provider resolves through the static binding table when it is enabled,
    // otherwise through the injector.
    public static final ShadowConfigReader provideMobileConfigManager(Injector2 injector) {
        // The flag is read on every call, so both branches must yield the declared return type. In
        // the static branch the cast throws ClassCastException if the key is bound to a different
        // type.
        if (BindingFlags.USE_STATIC_DI) {
            return (ShadowConfigReader) BindingLookup.get(BindingKeys.SHADOW_CONFIG_READER, injector);
        } else {
            return injector.getInstance(ShadowConfigReader.class);
        }
    }

    /**
     * Static key CONNECTIVITY_BANNER_MANAGER and the class lookup must refer to the same banner
     * manager for the two modes to behave alike.
     */
    public static final ConnectivityBannerManager provideBanner(Injector2 injector) {
        if (BindingFlags.USE_STATIC_DI) {
            return (ConnectivityBannerManager) BindingLookup.get(BindingKeys.CONNECTIVITY_BANNER_MANAGER, injector);
        } else {
            return injector.getInstance(ConnectivityBannerManager.class);
        }
    }

    public static final FlashMqttClient provideMqttClient(Injector2 injector) {
        if (BindingFlags.USE_STATIC_DI) {
            return (FlashMqttClient) BindingLookup.get(BindingKeys.FLASH_MQTT_CLIENT, injector);
        } else {
            return injector.getInstance(FlashMqttClient.class);
        }
    }

    /**
     * Although the method is named for a chat inbox manager, it resolves EditGroupTitleController
     * under EDIT_GROUP_TITLE_CONTROLLER.
     */
    public static final EditGroupTitleController provideChatInboxManager(Injector2 injector) {
        if (BindingFlags.USE_STATIC_DI) {
            return (EditGroupTitleController) BindingLookup.get(BindingKeys.EDIT_GROUP_TITLE_CONTROLLER, injector);
        } else {
            return injector.getInstance(EditGroupTitleController.class);
        }
    }

    public static final ListeningExecutorService provideExecutorService(Injector2 injector) {
        if (BindingFlags.USE_STATIC_DI) {
            return (ListeningExecutorService) BindingLookup.get(BindingKeys.BACKGROUND_EXECUTOR_SERVICE, injector);
        } else {
            // The injector path adds the BackgroundExecutor qualifier. An unqualified
            // ListeningExecutorService binding would not be chosen, and the static path matches it
            // with BACKGROUND_EXECUTOR_SERVICE.
            return injector.getInstance(ListeningExecutorService.class, BackgroundExecutor.class);
        }
    }

    public static final MediaDownloadCoordinator provideMediaDownloadCoordinator(Injector2 injector) {
        if (BindingFlags.USE_STATIC_DI) {
            return (MediaDownloadCoordinator) BindingLookup.get(BindingKeys.MEDIA_DOWNLOAD_COORDINATOR, injector);
        } else {
            return injector.getInstance(MediaDownloadCoordinator.class);
        }
    }

    /**
     * Despite its name, this returns the GroupManager bound under GROUP_MANAGER.
     */
    public static final GroupManager provideDataStore(Injector2 injector) {
        if (BindingFlags.USE_STATIC_DI) {
            return (GroupManager) BindingLookup.get(BindingKeys.GROUP_MANAGER, injector);
        } else {
            return injector.getInstance(GroupManager.class);
        }
    }

    /**
     * Despite its name, this returns the ContactManager bound under CONTACT_MANAGER.
     */
    public static final ContactManager provideDataCache(Injector2 injector) {
        if (BindingFlags.USE_STATIC_DI) {
            return (ContactManager) BindingLookup.get(BindingKeys.CONTACT_MANAGER, injector);
        } else {
            return injector.getInstance(ContactManager.class);
        }
    }

    /**
     * Returns the MessageCache bound under MESSAGE_CACHE. The method name does not follow the
     * type.
     */
    public static final MessageCache provideOmnistoreSyncer(Injector2 injector) {
        if (BindingFlags.USE_STATIC_DI) {
            return (MessageCache) BindingLookup.get(BindingKeys.MESSAGE_CACHE, injector);
        } else {
            return injector.getInstance(MessageCache.class);
        }
    }

    /**
     * Returns the MessagingClient under MESSAGING_CLIENT in both modes.
     */
    public static final MessagingClient provideOmnistoreClientManager(Injector2 injector) {
        if (BindingFlags.USE_STATIC_DI) {
            return (MessagingClient) BindingLookup.get(BindingKeys.MESSAGING_CLIENT, injector);
        } else {
            return injector.getInstance(MessagingClient.class);
        }
    }

    /**
     * Resolves InboxAdapterFactory under INBOX_ADAPTER_FACTORY, the same type InboxClassRegistry
     * registers with addKey.
     */
    public static final InboxAdapterFactory provideInboxDependency(Injector2 injector) {
        if (BindingFlags.USE_STATIC_DI) {
            return (InboxAdapterFactory) BindingLookup.get(BindingKeys.INBOX_ADAPTER_FACTORY, injector);
        } else {
            return injector.getInstance(InboxAdapterFactory.class);
        }
    }

    /**
     * Returns the AuthSession bound under AUTH_SESSION. The method name does not follow the type.
     */
    public static final AuthSession provideSettings(Injector2 injector) {
        if (BindingFlags.USE_STATIC_DI) {
            return (AuthSession) BindingLookup.get(BindingKeys.AUTH_SESSION, injector);
        } else {
            return injector.getInstance(AuthSession.class);
        }
    }

    /**
     * Returns a Provider of ProfileCard instead of an instance, so callers obtain cards through
     * get when they need them. The static branch wraps the PROFILE_CARD key in a ProviderBinding.
     */
    public static final Provider provideFriendsProvider(Injector2 injector) {
        if (BindingFlags.USE_STATIC_DI) {
            return new ProviderBinding<>(BindingKeys.PROFILE_CARD, injector);
        } else {
            return injector.getProvider(ProfileCard.class);
        }
    }

    /**
     * Returns the ProfilePicManager under PROFILE_PIC_MANAGER.
     */
    public static final ProfilePicManager provideSnapStore(Injector2 injector) {
        if (BindingFlags.USE_STATIC_DI) {
            return (ProfilePicManager) BindingLookup.get(BindingKeys.PROFILE_PIC_MANAGER, injector);
        } else {
            return injector.getInstance(ProfilePicManager.class);
        }
    }

    public static final FlashAnalyticsLogger provideAnalyticsLogger(Injector2 injector) {
        if (BindingFlags.USE_STATIC_DI) {
            return (FlashAnalyticsLogger) BindingLookup.get(BindingKeys.FLASH_ANALYTICS_LOGGER, injector);
        } else {
            return injector.getInstance(FlashAnalyticsLogger.class);
        }
    }

    /**
     * Returns the NotificationDisplayer under NOTIFICATION_DISPLAYER.
     */
    public static final NotificationDisplayer provideNotificationManager(Injector2 injector) {
        if (BindingFlags.USE_STATIC_DI) {
            return (NotificationDisplayer) BindingLookup.get(BindingKeys.NOTIFICATION_DISPLAYER, injector);
        } else {
            return injector.getInstance(NotificationDisplayer.class);
        }
    }

    /**
     * Returns the FlashDataManager under FLASH_DATA_MANAGER.
     */
    public static final FlashDataManager provideUserStore(Injector2 injector) {
        if (BindingFlags.USE_STATIC_DI) {
            return (FlashDataManager) BindingLookup.get(BindingKeys.FLASH_DATA_MANAGER, injector);
        } else {
            return injector.getInstance(FlashDataManager.class);
        }
    }

    /**
     * Returns the ConnectivityMonitor under CONNECTIVITY_MONITOR.
     */
    public static final ConnectivityMonitor provideAppState(Injector2 injector) {
        if (BindingFlags.USE_STATIC_DI) {
            return (ConnectivityMonitor) BindingLookup.get(BindingKeys.CONNECTIVITY_MONITOR, injector);
        } else {
            return injector.getInstance(ConnectivityMonitor.class);
        }
    }

    /**
     * Returns the AppSettings under APP_SETTINGS.
     */
    public static final AppSettings provideDeviceInfo(Injector2 injector) {
        if (BindingFlags.USE_STATIC_DI) {
            return (AppSettings) BindingLookup.get(BindingKeys.APP_SETTINGS, injector);
        } else {
            return injector.getInstance(AppSettings.class);
        }
    }

    /**
     * Returns the PymkHelperFactory under PYMK_HELPER_FACTORY.
     */
    public static final PymkHelperFactory provideFriendsManager(Injector2 injector) {
        if (BindingFlags.USE_STATIC_DI) {
            return (PymkHelperFactory) BindingLookup.get(BindingKeys.PYMK_HELPER_FACTORY, injector);
        } else {
            return injector.getInstance(PymkHelperFactory.class);
        }
    }

    /**
     * Returns the EmojiRepository under EMOJI_REPOSITORY.
     */
    public static final EmojiRepository provideFeedStore(Injector2 injector) {
        if (BindingFlags.USE_STATIC_DI) {
            return (EmojiRepository) BindingLookup.get(BindingKeys.EMOJI_REPOSITORY, injector);
        } else {
            return injector.getInstance(EmojiRepository.class);
        }
    }

    /**
     * Returns the MediaViewerCache under MEDIA_VIEWER_CACHE.
     */
    public static final MediaViewerCache provideMediaViewer(Injector2 injector) {
        if (BindingFlags.USE_STATIC_DI) {
            return (MediaViewerCache) BindingLookup.get(BindingKeys.MEDIA_VIEWER_CACHE, injector);
        } else {
            return injector.getInstance(MediaViewerCache.class);
        }
    }

    /**
     * Unlike most providers here, this name matches the type it returns, NetworkState under
     * NETWORK_STATE.
     */
    public static final NetworkState provideNetworkState(Injector2 injector) {
        if (BindingFlags.USE_STATIC_DI) {
            return (NetworkState) BindingLookup.get(BindingKeys.NETWORK_STATE, injector);
        } else {
            return injector.getInstance(NetworkState.class);
        }
    }
}
