/*
 * Supplies each FlashService dependency through a static provider that takes an Injector2 and
 * chooses between two lookups by BindingFlags.ENABLED. When it is set, the provider calls
 * BindingLookup.get with a BindingKeys constant and casts the result to the return type; otherwise
 * it calls injector.getInstance by class. configure delegates the module set to
 * FlashServiceConfigurator. FlashServiceInjector calls each provider once per injection, in
 * injectFields order. Provider names often differ from the types they return, so the return type,
 * not the name, tells which FlashService field a provider fills.
 */
package com.facebook.flash.service;

import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.app.chat.screenshot.ScreenshotObserver;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.config.AssetDownloader;
import com.facebook.flash.app.contacts.ContactUploader;
import com.facebook.flash.app.data.FlashDataManager;
import com.facebook.flash.app.data.ModelCache;
import com.facebook.flash.app.data.ThreadManager;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.data.cache.EventManager;
import com.facebook.flash.app.data.cache.GroupManager;
import com.facebook.flash.app.media.upload.FlashUploadCoordinator;
import com.facebook.flash.app.model.mask.MaskInstaller;
import com.facebook.flash.app.network.download.AssetDownloadCoordinator;
import com.facebook.flash.app.network.download.MessageDownloadPrefetcher;
import com.facebook.flash.app.postcapture.send.MediaUploader;
import com.facebook.flash.app.storychannels.StoryChannelStore;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.service.network.AssetsDownloader;
import com.facebook.flash.service.network.FileCleanup;
import com.facebook.flash.service.network.download.MediaDownloadManager;
import com.facebook.flash.service.scheduler.ScheduledJobs;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

import java.util.concurrent.ExecutorService;

public class FlashServiceModule extends ModuleBase {
    /**
     * configure hands the whole module set and the FlashService members binding to
     * FlashServiceConfigurator, using the binder from ModuleBase.
     */
    @Override
    protected void configure() {
        FlashServiceConfigurator.configureModules(getBinder());
    }

    /**
     * The only qualified provider: its fallback asks for an ExecutorService tagged
     * BackgroundExecutor, matching the annotation on FlashService.executor, while the flag path
     * uses the BACKGROUND_EXECUTOR key.
     */
    public static final ExecutorService provideExecutor(Injector2 injector) {
        return BindingFlags.ENABLED ? (ExecutorService) BindingLookup.get(BindingKeys.BACKGROUND_EXECUTOR, injector) : injector.getInstance(ExecutorService.class, BackgroundExecutor.class);
    }

    /**
     * On the flag path the lookup result is cast, so a key bound to another type fails with
     * ClassCastException here, during injection, rather than when the service first uses the
     * field.
     */
    public static final FlashDataManager provideUserDataStore(Injector2 injector) {
        return BindingFlags.ENABLED ? (FlashDataManager) BindingLookup.get(BindingKeys.FLASH_DATA_MANAGER, injector) : injector.getInstance(FlashDataManager.class);
    }

    public static final ThreadManager provideDataRepository(Injector2 injector) {
        return BindingFlags.ENABLED ? (ThreadManager) BindingLookup.get(BindingKeys.THREAD_MANAGER, injector) : injector.getInstance(ThreadManager.class);
    }

    /**
     * Returns ContactManager; FlashService keeps it as conversationStore and calls load in the
     * primary group.
     */
    public static final ContactManager provideConversationStore(Injector2 injector) {
        return BindingFlags.ENABLED ? (ContactManager) BindingLookup.get(BindingKeys.CONTACT_MANAGER, injector) : injector.getInstance(ContactManager.class);
    }

    /**
     * Returns GroupManager, kept as contactStore and started in the primary group.
     */
    public static final GroupManager provideContactStore(Injector2 injector) {
        return BindingFlags.ENABLED ? (GroupManager) BindingLookup.get(BindingKeys.GROUP_MANAGER, injector) : injector.getInstance(GroupManager.class);
    }

    /**
     * Returns EventManager, which injectFields stores in the mediaStore field.
     */
    public static final EventManager provideDataStore(Injector2 injector) {
        return BindingFlags.ENABLED ? (EventManager) BindingLookup.get(BindingKeys.EVENT_MANAGER, injector) : injector.getInstance(EventManager.class);
    }

    /**
     * The ConnectivityMonitor it returns decides, in onStartCommand, whether any work is queued at
     * all.
     */
    public static final ConnectivityMonitor provideNetworkStatus(Injector2 injector) {
        return BindingFlags.ENABLED ? (ConnectivityMonitor) BindingLookup.get(BindingKeys.CONNECTIVITY_MONITOR, injector) : injector.getInstance(ConnectivityMonitor.class);
    }

    public static final MediaDownloadManager provideMediaDownloadManager(Injector2 injector) {
        return BindingFlags.ENABLED ? (MediaDownloadManager) BindingLookup.get(BindingKeys.MEDIA_DOWNLOAD_MANAGER, injector) : injector.getInstance(MediaDownloadManager.class);
    }
    
    /**
     * Returns MediaUploader; it lands in the postCaptureSender field.
     */
    public static final MediaUploader provideFileSyncer(Injector2 injector) {
        return BindingFlags.ENABLED ? (MediaUploader) BindingLookup.get(BindingKeys.MEDIA_UPLOADER, injector) : injector.getInstance(MediaUploader.class);
    }

    public static final FileCleanup provideFileCleanup(Injector2 injector) {
        return BindingFlags.ENABLED ? (FileCleanup) BindingLookup.get(BindingKeys.FILE_CLEANUP, injector) : injector.getInstance(FileCleanup.class);
    }

    /**
     * Returns ModelCache, kept as chatStore, whose init2 is the second primary call.
     */
    public static final ModelCache provideChatStore(Injector2 injector) {
        return BindingFlags.ENABLED ? (ModelCache) BindingLookup.get(BindingKeys.MODEL_CACHE, injector) : injector.getInstance(ModelCache.class);
    }

    /**
     * Returns ScreenshotObserver, kept as chatCache and set observing after the other primary
     * loaders.
     */
    public static final ScreenshotObserver provideChatCache(Injector2 injector) {
        return BindingFlags.ENABLED ? (ScreenshotObserver) BindingLookup.get(BindingKeys.SCREENSHOT_OBSERVER, injector) : injector.getInstance(ScreenshotObserver.class);
    }

    public static final FlashAnalyticsLogger provideAnalytics(Injector2 injector) {
        return BindingFlags.ENABLED ? (FlashAnalyticsLogger) BindingLookup.get(BindingKeys.FLASH_ANALYTICS_LOGGER, injector) : injector.getInstance(FlashAnalyticsLogger.class);
    }

    /**
     * Returns StoryChannelStore, kept as notificationManager; its fetchIfStale is the first
     * secondary task.
     */
    public static final StoryChannelStore provideNotificationManager(Injector2 injector) {
        return BindingFlags.ENABLED ? (StoryChannelStore) BindingLookup.get(BindingKeys.STORY_CHANNEL_STORE, injector) : injector.getInstance(StoryChannelStore.class);
    }

    public static final ScheduledJobs provideScheduler(Injector2 injector) {
        return BindingFlags.ENABLED ? (ScheduledJobs) BindingLookup.get(BindingKeys.SCHEDULED_JOBS, injector) : injector.getInstance(ScheduledJobs.class);
    }

    public static final MessageDownloadPrefetcher provideMessagePrefetcher(Injector2 injector) {
        return BindingFlags.ENABLED ? (MessageDownloadPrefetcher) BindingLookup.get(BindingKeys.MESSAGE_DOWNLOAD_PREFETCHER, injector) : injector.getInstance(MessageDownloadPrefetcher.class);
    }

    /**
     * Returns AssetDownloader, kept as featureFlags; its isEnabled result picks which asset object
     * runs in runSecondaryTasks.
     */
    public static final AssetDownloader provideFeatureFlags(Injector2 injector) {
        return BindingFlags.ENABLED ? (AssetDownloader) BindingLookup.get(BindingKeys.ASSET_DOWNLOADER, injector) : injector.getInstance(AssetDownloader.class);
    }

    public static final FlashUploadCoordinator provideUploadCoordinator(Injector2 injector) {
        return BindingFlags.ENABLED ? (FlashUploadCoordinator) BindingLookup.get(BindingKeys.FLASH_UPLOAD_COORDINATOR, injector) : injector.getInstance(FlashUploadCoordinator.class);
    }
    
    /**
     * Returns MaskInstaller, kept as modelStore and called with false in the secondary group.
     */
    public static final MaskInstaller provideModelStore(Injector2 injector) {
        return BindingFlags.ENABLED ? (MaskInstaller) BindingLookup.get(BindingKeys.MASK_INSTALLER, injector) : injector.getInstance(MaskInstaller.class);
    }
    
    /**
     * This provider and provideAssetsDownloader are both resolved at injection, though each batch
     * uses only one of them.
     */
    public static final AssetDownloadCoordinator provideAssetDownloadCoordinator(Injector2 injector) {
        return BindingFlags.ENABLED ? (AssetDownloadCoordinator) BindingLookup.get(BindingKeys.ASSET_DOWNLOAD_COORDINATOR, injector) : injector.getInstance(AssetDownloadCoordinator.class);
    }
    
    public static final AssetsDownloader provideAssetsDownloader(Injector2 injector) {
        return BindingFlags.ENABLED ? (AssetsDownloader) BindingLookup.get(BindingKeys.ASSETS_DOWNLOADER, injector) : injector.getInstance(AssetsDownloader.class);
    }
    
    /**
     * Resolved even when READ_CONTACTS is not granted, since the permission is checked only when
     * the secondary group runs.
     */
    public static final ContactUploader provideContactUploader(Injector2 injector) {
        return BindingFlags.ENABLED ? (ContactUploader) BindingLookup.get(BindingKeys.CONTACT_UPLOADER, injector) : injector.getInstance(ContactUploader.class);
    }
}
