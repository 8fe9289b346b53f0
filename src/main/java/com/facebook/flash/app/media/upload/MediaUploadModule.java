/*
 * Supplies the upload code's dependencies through static getters. Each getter checks
 * BindingFlags.enabled: when it is set, the getter fetches the object from BindingLookup under its
 * BindingKeys constant and casts it. Otherwise it asks the injector by class, adding a qualifier
 * annotation where two bindings share a type. configure registers the upload bindings on the
 * module's binder. The getInstance methods and AutoProviders in this package call these getters to
 * build FlashMediaUploader and FlashUploadCoordinator.
 */
package com.facebook.flash.app.media.upload;

import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingLookup;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.config.VideoStitcherConfig;
import com.facebook.flash.app.logging.ExceptionLogger;
import com.facebook.flash.app.media.upload.network.OkHttpRequestExecutor;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.HttpClientQualifier;
import com.facebook.flash.omnistore.cache.MessageCache;
import com.facebook.flash.service.database.FlashDatabase;
import com.facebook.flash.service.network.ApiResponseChecker;
import com.facebook.flash.service.network.DownloadDiskCacheManager;
import com.facebook.flash.service.network.NetworkState;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.concurrent.ExecutorService;

public class MediaUploadModule extends ModuleBase {

    @Override
    protected void configure() {
        UploadBindings.registerUploadBindings(getBinder());
    }

    /**
     * Returns the ServerConfig binding, keyed by SERVER_CONFIG when lookups are enabled.
     */
    public static final ServerConfig getUserStore(Injector2 injector) {
        return BindingFlags.enabled
                ? (ServerConfig) BindingLookup.get(BindingKeys.SERVER_CONFIG, injector)
                : injector.getInstance(ServerConfig.class);
    }

    public static final ApiResponseChecker getApiResponseChecker(Injector2 injector) {
        return BindingFlags.enabled
                ? (ApiResponseChecker) BindingLookup.get(BindingKeys.API_RESPONSE_CHECKER, injector)
                : injector.getInstance(ApiResponseChecker.class);
    }

    public static final ConnectivityMonitor getDeviceInfo(Injector2 injector) {
        return BindingFlags.enabled
                ? (ConnectivityMonitor) BindingLookup.get(BindingKeys.CONNECTIVITY_MONITOR, injector)
                : injector.getInstance(ConnectivityMonitor.class);
    }

    /**
     * The fallback asks for the OkHttpClient bound with HttpClientQualifier, not an unqualified
     * client.
     */
    public static final okhttp3.OkHttpClient getHttpClient(Injector2 injector) {
        return BindingFlags.enabled
                ? (okhttp3.OkHttpClient) BindingLookup.get(BindingKeys.HTTP_CLIENT, injector)
                : injector.getInstance(okhttp3.OkHttpClient.class, HttpClientQualifier.class);
    }

    public static final FlashDatabase getServiceClient(Injector2 injector) {
        return BindingFlags.enabled
                ? (FlashDatabase) BindingLookup.get(BindingKeys.FLASH_DATABASE, injector)
                : injector.getInstance(FlashDatabase.class);
    }

    /**
     * The coordinator registers itself as a listener on the NetworkState returned here.
     */
    public static final NetworkState getNetworkState(Injector2 injector) {
        return BindingFlags.enabled
                ? (NetworkState) BindingLookup.get(BindingKeys.NETWORK_STATE, injector)
                : injector.getInstance(NetworkState.class);
    }

    /**
     * Supplies the VideoStitcherConfig that the coordinator's isUploadAllowed consults.
     */
    public static final VideoStitcherConfig getUploadPolicy(Injector2 injector) {
        return BindingFlags.enabled
                ? (VideoStitcherConfig) BindingLookup.get(BindingKeys.VIDEO_STITCHER_CONFIG, injector)
                : injector.getInstance(VideoStitcherConfig.class);
    }

    /**
     * Disk cache into which the coordinator writes uploaded story and audio files.
     */
    public static final DownloadDiskCacheManager getDownloadDiskCacheManager(Injector2 injector) {
        return BindingFlags.enabled
                ? (DownloadDiskCacheManager) BindingLookup.get(BindingKeys.DOWNLOAD_DISK_CACHE_MANAGER,
                        injector)
                : injector.getInstance(DownloadDiskCacheManager.class);
    }

    /**
     * Logger passed to the callback that watches the coordinator's restart passes.
     */
    public static final ExceptionLogger getExceptionLogger(Injector2 injector) {
        return BindingFlags.enabled
                ? (ExceptionLogger) BindingLookup.get(BindingKeys.EXCEPTION_LOGGER, injector)
                : injector.getInstance(ExceptionLogger.class);
    }

    /**
     * Listening background executor the coordinator uses for callbacks and restart passes. Its key
     * differs from getExecutorService's, even though both fall back to the BackgroundExecutor
     * qualifier.
     */
    public static final ListeningExecutorService getBackgroundExecutor(Injector2 injector) {
        return BindingFlags.enabled
                ? (ListeningExecutorService) BindingLookup.get(BindingKeys.BACKGROUND_LISTENING_EXECUTOR,
                        injector)
                : injector.getInstance(ListeningExecutorService.class, BackgroundExecutor.class);
    }

    /**
     * Analytics sink for every upload event the coordinator logs.
     */
    public static final FlashAnalyticsLogger getAnalyticsLogger(Injector2 injector) {
        return BindingFlags.enabled
                ? (FlashAnalyticsLogger) BindingLookup.get(BindingKeys.FLASH_ANALYTICS_LOGGER, injector)
                : injector.getInstance(FlashAnalyticsLogger.class);
    }

    /**
     * Message cache in which the coordinator creates, updates and deletes upload messages.
     */
    public static final MessageCache getMessageStore(Injector2 injector) {
        return BindingFlags.enabled
                ? (MessageCache) BindingLookup.get(BindingKeys.MESSAGE_CACHE, injector)
                : injector.getInstance(MessageCache.class);
    }

    /**
     * The coordinator's getInstance and AutoProvider both obtain their uploader here.
     */
    public static final FlashMediaUploader getFlashMediaUploader(Injector2 injector) {
        return BindingFlags.enabled
                ? (FlashMediaUploader) BindingLookup.get(BindingKeys.FLASH_MEDIA_UPLOADER, injector)
                : injector.getInstance(FlashMediaUploader.class);
    }

    /**
     * Mapper handed to FlashMediaUploader, which keeps it in a package-visible field.
     */
    public static final ObjectMapper getObjectMapper(Injector2 injector) {
        return BindingFlags.enabled
                ? (ObjectMapper) BindingLookup.get(BindingKeys.OBJECT_MAPPER, injector)
                : injector.getInstance(ObjectMapper.class);
    }

    /**
     * Both the uploader and the coordinator get their database helper from this getter.
     */
    public static final UploaderLocalDbHelper getUploaderLocalDbHelper(Injector2 injector) {
        return BindingFlags.enabled
                ? (UploaderLocalDbHelper) BindingLookup.get(BindingKeys.UPLOADER_LOCAL_DB_HELPER, injector)
                : injector.getInstance(UploaderLocalDbHelper.class);
    }

    public static final OkHttpRequestExecutor getOkHttpRequestExecutor(Injector2 injector) {
        // Request executor that FlashMediaUploader wraps in its HttpUploader.
        return BindingFlags.enabled
                ? (OkHttpRequestExecutor) BindingLookup.get(BindingKeys.OK_HTTP_REQUEST_EXECUTOR, injector)
                : injector.getInstance(OkHttpRequestExecutor.class);
    }

    /**
     * Plain ExecutorService on which FlashMediaUploader.upload runs doUpload; it is a separate
     * binding from the listening executor.
     */
    public static final ExecutorService getExecutorService(Injector2 injector) {
        return BindingFlags.enabled
                ? (ExecutorService) BindingLookup.get(BindingKeys.BACKGROUND_EXECUTOR_SERVICE, injector)
                : injector.getInstance(ExecutorService.class, BackgroundExecutor.class);
    }
}
