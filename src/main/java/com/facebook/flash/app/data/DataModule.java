/*
 * Module entry for the data layer, plus the static accessors that providers and injectors use to
 * fetch its dependencies. configure hands the binder to DataBindings. Each get method resolves one
 * type the same way: when BindingFlags.STATIC_DI_ENABLED is set it looks the value up by a
 * BindingKeys constant through BindingLookup, otherwise it asks the injector for the class, with a
 * qualifier annotation for the two executors. The provide methods are aliases that route through
 * those getters, except the last two, which go straight to the injector for the sync store's own
 * caches.
 */
package com.facebook.flash.app.data;

import android.content.SharedPreferences;

import com.facebook.common.time.Clock;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.config.DownloaderConfig;
import com.facebook.flash.app.data.cache.ContactRepository;
import com.facebook.flash.app.data.cache.EventCache;
import com.facebook.flash.app.data.cache.GroupCache;
import com.facebook.flash.app.data.cache.MediaStore2;
import com.facebook.flash.app.data.cache.StoryRepository;
import com.facebook.flash.app.data.model.event.CustomEventFactory;
import com.facebook.flash.app.data.store.ContactsStore;
import com.facebook.flash.app.mqtt.TypingService;
import com.facebook.flash.app.storychannels.StoryChannelStore;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.omnistore.OmnistoreDeltaHandler;
import com.facebook.flash.omnistore.cache.ContactCache;
import com.facebook.flash.omnistore.cache.MessageCache;
import com.facebook.flash.omnistore.messaging.MessagingClient;
import com.facebook.flash.service.network.DownloadDiskCacheManager;
import com.facebook.flash.service.network.MediaCache;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

import java.util.concurrent.ExecutorService;

public class DataModule extends ModuleBase {

    @Override
    protected void configure() {
        // Bindings are declared in DataBindings.bindDependencies, so the module's bindings change
        // there rather than in configure.
        DataBindings.bindDependencies(getBinder());
    }

    /**
     * STATIC_DI_ENABLED picks the path for every getter in this class: with it on, the value comes
     * from BindingLookup under NETWORK_EXECUTOR; with it off, from
     * injector.getInstance(NetworkExecutor.class). The outer cast covers both branches, so a key
     * bound to another type fails here with ClassCastException.
     */
    public static final NetworkExecutor getNetworkExecutor(Injector2 injector) {
        return (NetworkExecutor) (BindingFlags.STATIC_DI_ENABLED ? BindingLookup
                .lookup(BindingKeys.NETWORK_EXECUTOR, injector) : injector
                .getInstance(NetworkExecutor.class));
    }

    /**
     * Also reached as provideDataStore; EmojiRepository takes its ContactsStore from here for
     * loading and inserting emojis.
     */
    public static final ContactsStore getContactsStore(Injector2 injector) {
        return (ContactsStore) (BindingFlags.STATIC_DI_ENABLED ? BindingLookup
                .lookup(BindingKeys.CONTACTS_STORE, injector) : injector
                .getInstance(ContactsStore.class));
    }

    public static final TypingService getTypingService(Injector2 injector) {
        return (TypingService) (BindingFlags.STATIC_DI_ENABLED ? BindingLookup
                .lookup(BindingKeys.TYPING_SERVICE, injector) : injector
                .getInstance(TypingService.class));
    }

    /**
     * Returns com.facebook.common.time.Clock, a different class from the
     * com.facebook.flash.common.Clock that EmojiRepository calls statically.
     */
    public static final Clock getTimeSource(Injector2 injector) {
        return (Clock) (BindingFlags.STATIC_DI_ENABLED ? BindingLookup
                .lookup(BindingKeys.TIME_SOURCE, injector) : injector
                .getInstance(Clock.class));
    }

    public static final DownloadDiskCacheManager getDownloadDiskCacheManager(Injector2 injector) {
        return (DownloadDiskCacheManager) (BindingFlags.STATIC_DI_ENABLED ? BindingLookup
                .lookup(BindingKeys.DOWNLOAD_DISK_CACHE_MANAGER, injector) : injector
                .getInstance(DownloadDiskCacheManager.class));
    }

    public static final DownloaderConfig getDownloaderConfig(Injector2 injector) {
        return (DownloaderConfig) (BindingFlags.STATIC_DI_ENABLED ? BindingLookup
                .lookup(BindingKeys.DOWNLOADER_CONFIG, injector) : injector
                .getInstance(DownloaderConfig.class));
    }

    public static final AppSettings getAppSettings(Injector2 injector) {
        return (AppSettings) (BindingFlags.STATIC_DI_ENABLED ? BindingLookup.lookup(
                BindingKeys.APP_SETTINGS, injector) : injector
                .getInstance(AppSettings.class));
    }

    public static final MediaCache getMediaCache(Injector2 injector) {
        return (MediaCache) (BindingFlags.STATIC_DI_ENABLED ? BindingLookup.lookup(
                BindingKeys.MEDIA_CACHE, injector) : injector
                .getInstance(MediaCache.class));
    }

    public static final MessagingClient getMessagingClient(Injector2 injector) {
        return (MessagingClient) (BindingFlags.STATIC_DI_ENABLED ? BindingLookup
                .lookup(BindingKeys.MESSAGING_CLIENT, injector)
                : injector.getInstance(MessagingClient.class));
    }

    /**
     * Resolves the data.cache GroupCache bound as a singleton in DataBindings, not the
     * omnistore.cache GroupCache behind provideOmnistoreIndex.
     */
    public static final GroupCache getGroupCache(Injector2 injector) {
        return (GroupCache) (BindingFlags.STATIC_DI_ENABLED ? BindingLookup
                .lookup(BindingKeys.GROUP_CACHE, injector) : injector
                .getInstance(GroupCache.class));
    }

    public static final MessageCache getMessageCache(Injector2 injector) {
        return (MessageCache) (BindingFlags.STATIC_DI_ENABLED ? BindingLookup
                .lookup(BindingKeys.MESSAGE_CACHE, injector) : injector
                .getInstance(MessageCache.class));
    }

    public static final CustomEventFactory getCustomEventFactory(Injector2 injector) {
        return (CustomEventFactory) (BindingFlags.STATIC_DI_ENABLED ? BindingLookup
                .lookup(BindingKeys.CUSTOM_EVENT_FACTORY, injector) : injector
                .getInstance(CustomEventFactory.class));
    }

    /**
     * Resolves the data.cache EventCache bound in DataBindings, not the omnistore.cache EventCache
     * behind provideOmnistoreTable.
     */
    public static final EventCache getEventCache(Injector2 injector) {
        return (EventCache) (BindingFlags.STATIC_DI_ENABLED ? BindingLookup.lookup(BindingKeys
                .EVENT_CACHE, injector) : injector.getInstance(EventCache.class));
    }

    public static final ContactCache getContactCache(Injector2 injector) {
        return (ContactCache) (BindingFlags.STATIC_DI_ENABLED ? BindingLookup
                .lookup(BindingKeys.CONTACT_CACHE, injector) : injector
                .getInstance(ContactCache.class));
    }

    public static final OmnistoreDeltaHandler getOmnistoreDeltaHandler(Injector2 injector) {
        return (OmnistoreDeltaHandler) (BindingFlags.STATIC_DI_ENABLED ? BindingLookup
                .lookup(BindingKeys.OMNISTORE_DELTA_HANDLER, injector) : injector
                .getInstance(OmnistoreDeltaHandler.class));
    }

    public static final StoryChannelStore getStoryChannelStore(Injector2 injector) {
        return (StoryChannelStore) (BindingFlags.STATIC_DI_ENABLED ? BindingLookup
                .lookup(BindingKeys.STORY_CHANNEL_STORE, injector) : injector
                .getInstance(StoryChannelStore.class));
    }

    public static final ContactRepository getContactRepository(Injector2 injector) {
        return (ContactRepository) (BindingFlags.STATIC_DI_ENABLED ? BindingLookup
                .lookup(BindingKeys.CONTACT_REPOSITORY, injector) : injector
                .getInstance(ContactRepository.class));
    }

    public static final MediaStore2 getMediaStore(Injector2 injector) {
        return (MediaStore2) (BindingFlags.STATIC_DI_ENABLED ? BindingLookup.lookup(
                BindingKeys.MEDIA_STORE, injector) : injector
                .getInstance(MediaStore2.class));
    }

    public static final FlashAnalyticsLogger getAnalyticsLogger(Injector2 injector) {
        return (FlashAnalyticsLogger) (BindingFlags.STATIC_DI_ENABLED ? BindingLookup
                .lookup(BindingKeys.ANALYTICS_LOGGER, injector) : injector
                .getInstance(FlashAnalyticsLogger.class));
    }

    /**
     * The same class DataBindings registers for AuthComponent and binds as a singleton;
     * provideSessionCache returns it as well.
     */
    public static final ModelCache getModelCache(Injector2 injector) {
        return (ModelCache) (BindingFlags.STATIC_DI_ENABLED ? BindingLookup.lookup(
                BindingKeys.MODEL_CACHE, injector) : injector
                .getInstance(ModelCache.class));
    }

    /**
     * ExecutorService has more than one binding, so the injector path adds the MainThread
     * qualifier, while the static path tells the executors apart by key instead.
     */
    public static final ExecutorService getMainThreadExecutor(Injector2 injector) {
        return (ExecutorService) (BindingFlags.STATIC_DI_ENABLED ? BindingLookup
                .lookup(BindingKeys.MAIN_THREAD_EXECUTOR, injector) : injector
                .getInstance(ExecutorService.class, MainThread.class));
    }

    public static final ConnectivityMonitor getConnectivityMonitor(Injector2 injector) {
        return (ConnectivityMonitor) (BindingFlags.STATIC_DI_ENABLED ? BindingLookup
                .lookup(BindingKeys.CONNECTIVITY_MONITOR, injector) : injector
                .getInstance(ConnectivityMonitor.class));
    }

    public static final StoryRepository getStoryRepository(Injector2 injector) {
        return (StoryRepository) (BindingFlags.STATIC_DI_ENABLED ? BindingLookup.lookup(
                BindingKeys.STORY_REPOSITORY, injector) : injector
                .getInstance(StoryRepository.class));
    }

    /**
     * Source of the preferences in which EmojiRepository records its last fetch time.
     */
    public static final SharedPreferences getSharedPreferences(Injector2 injector) {
        return (SharedPreferences) (BindingFlags.STATIC_DI_ENABLED ? BindingLookup
                .lookup(BindingKeys.SHARED_PREFERENCES, injector) : injector
                .getInstance(SharedPreferences.class));
    }

    /**
     * EmojiRepository reads its refresh interval from this reader once, at construction.
     */
    public static final ShadowConfigReader getShadowConfigReader(Injector2 injector) {
        return (ShadowConfigReader) (BindingFlags.STATIC_DI_ENABLED ? BindingLookup
                .lookup(BindingKeys.SHADOW_CONFIG_READER, injector) : injector
                .getInstance(ShadowConfigReader.class));
    }

    /**
     * Same split as getMainThreadExecutor, with the BackgroundExecutor qualifier; EmojiRepository
     * runs its fetch callbacks on the executor returned here.
     */
    public static final ExecutorService getBackgroundExecutor(Injector2 injector) {
        return (ExecutorService) (BindingFlags.STATIC_DI_ENABLED ? BindingLookup
                .lookup(BindingKeys.BACKGROUND_EXECUTOR, injector) : injector
                .getInstance(ExecutorService.class,
                        BackgroundExecutor.class));
    }

    /**
     * The providers and getInstance methods of the data classes ask for their arguments by these
     * names; each answers what the getter of the same type above answers.
     */
    public static final StoryRepository provideChatStore(Injector2 injector) {
        // Resolves through getStoryRepository, so the STATIC_DI_ENABLED switch and the
        // STORY_REPOSITORY key apply unchanged.
        return getStoryRepository(injector);
    }

    public static final ConnectivityMonitor provideTaskRunner(Injector2 injector) {
        return getConnectivityMonitor(injector);
    }

    /**
     * Keeps the MainThread qualifier on the injector path, because it goes through
     * getMainThreadExecutor.
     */
    public static final ExecutorService provideMainExecutor(Injector2 injector) {
        return getMainThreadExecutor(injector);
    }

    public static final ModelCache provideSessionCache(Injector2 injector) {
        return getModelCache(injector);
    }

    public static final MessageCache provideOmnistoreBroadcaster(Injector2 injector) {
        return getMessageCache(injector);
    }

    public static final FlashAnalyticsLogger provideAnalyticsStore(Injector2 injector) {
        return getAnalyticsLogger(injector);
    }

    public static final MediaStore2 provideMessageStore(Injector2 injector) {
        return getMediaStore(injector);
    }

    public static final ContactRepository provideMessageRepository(Injector2 injector) {
        return getContactRepository(injector);
    }

    public static final StoryChannelStore provideEventLog(Injector2 injector) {
        return getStoryChannelStore(injector);
    }

    public static final ShadowConfigReader provideMobileConfig(Injector2 injector) {
        return getShadowConfigReader(injector);
    }

    public static final OmnistoreDeltaHandler provideOmnistoreSession(Injector2 injector) {
        return getOmnistoreDeltaHandler(injector);
    }

    public static final ContactCache provideOmnistoreSchema(Injector2 injector) {
        return getContactCache(injector);
    }

    public static final ContactsStore provideDataStore(Injector2 injector) {
        return getContactsStore(injector);
    }

    public static final EventCache provideProfileRepository(Injector2 injector) {
        return getEventCache(injector);
    }

    public static final GroupCache provideDataSource(Injector2 injector) {
        return getGroupCache(injector);
    }

    public static final MessagingClient provideOmnistore(Injector2 injector) {
        return getMessagingClient(injector);
    }

    public static final CustomEventFactory provideCustomEventFactory(Injector2 injector) {
        return getCustomEventFactory(injector);
    }

    /**
     * Keeps the BackgroundExecutor qualifier on the injector path, because it goes through
     * getBackgroundExecutor.
     */
    public static final ExecutorService provideBackgroundExecutor(Injector2 injector) {
        return getBackgroundExecutor(injector);
    }

    /**
     * The sync store's own event and group caches, under the data layer's names for them.
     */
    public static final com.facebook.flash.omnistore.cache.EventCache provideOmnistoreTable(
            Injector2 injector) {
        // Unlike the aliases above, this ignores STATIC_DI_ENABLED and always asks the injector
        // for the omnistore.cache EventCache, a different class from the data.cache EventCache
        // that getEventCache returns.
        return injector.getInstance(com.facebook.flash.omnistore.cache.EventCache.class);
    }

    public static final com.facebook.flash.omnistore.cache.GroupCache provideOmnistoreIndex(
            Injector2 injector) {
        // The same direct injector path, here for the omnistore.cache GroupCache, which is
        // distinct from the data.cache GroupCache that getGroupCache and provideDataSource return.
        return injector.getInstance(com.facebook.flash.omnistore.cache.GroupCache.class);
    }
}
