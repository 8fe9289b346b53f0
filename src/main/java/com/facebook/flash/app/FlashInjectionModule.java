/*
 * Supplies the dependencies that the app's member injectors and DeepLinkRouter need, through
 * static methods that take an Injector2. Each method picks its lookup path from
 * BindingFlags.USE_STATIC_DI. When the flag is set, it fetches the object by a BindingKeys key
 * through BindingLookup.get and casts it; otherwise it asks the injector for the class. The Lazy
 * methods make the same choice between a KeyedLazy on the key and the injector's getLazy.
 * configure registers the whole graph through FlashBindings.
 */
package com.facebook.flash.app;

import com.facebook.analytics2.logger.AnalyticsLogger;
import com.facebook.common.time.Clock;
import com.facebook.inject.Lazy;
import com.facebook.inject.KeyedLazy;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.MediaAnalyticsListener;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.network.download.DownloadConnectionCreator;
import com.facebook.flash.app.update.FlashUpdateManager;
import com.facebook.flash.app.update.UpdateNotifier;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.storychannels.StoryChannelStore;
import com.facebook.flash.app.nux.NuxManager;
import com.facebook.flash.app.camera.gallery.GalleryLoader;
import com.facebook.flash.app.notification.NotificationDisplayer;
import com.facebook.flash.app.notification.NotificationStore;
import com.facebook.flash.app.notification.PlayServicesChecker;
import com.facebook.flash.app.bugreporter.BugReportManager;
import com.facebook.flash.app.login.LoginNavigator;
import com.facebook.flash.app.foreground.ForegroundTracker;
import com.facebook.flash.app.deeplink.DeeplinkHandler;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.Common;
import com.facebook.flash.common.CommonService;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.service.database.FlashDatabase;
import com.facebook.flash.service.network.DownloadDiskCacheLogger;
import com.facebook.flash.service.network.DownloadDiskCacheManager;
import com.facebook.flash.service.notification.PushTokenRegistrar;
import com.facebook.mobileconfig.inject.ShadowConfigReader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public class FlashInjectionModule extends ModuleBase {
	
	@Override
	protected void configure() {
	    // All includes and bindings live in FlashBindings; this module only hands over its binder.
	    FlashBindings.registerBindings(getBinder());
	}

	/**
	 * Returns a Lazy rather than the object, and FlashApplicationInjector passes it on as its
	 * first argument. The static path builds a KeyedLazy on ANALYTICS_LOGGER, and the other path
	 * asks the injector for a Lazy of AnalyticsLogger.
	 */
	public static final Lazy provideLazyAnalyticsLogger(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? new KeyedLazy<>(
				BindingKeys.ANALYTICS_LOGGER, localFbInjector
				) : localFbInjector
				.getLazy(AnalyticsLogger.class);
	}


	/**
	 * Fetched eagerly by DeepLinkRouter's provider, by getInstance and by MainActivityInjector. If
	 * the FLASH_ANALYTICS_LOGGER key held another type, the cast would throw ClassCastException.
	 */
	public static final FlashAnalyticsLogger provideAnalytics(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? (FlashAnalyticsLogger) BindingLookup.get(
				BindingKeys.FLASH_ANALYTICS_LOGGER, localFbInjector
				) : localFbInjector
				.getInstance(FlashAnalyticsLogger.class);
	}


	public static final AppSettings provideAppSettings(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? (AppSettings) BindingLookup.get(
				BindingKeys.APP_SETTINGS, localFbInjector
				) : localFbInjector
				.getInstance(AppSettings.class);
	}


	/**
	 * The class lookup passes MainThread as a qualifier, so it asks for that qualified
	 * ExecutorService rather than an unqualified one. The static path uses the
	 * MAIN_THREAD_EXECUTOR key instead.
	 */
	public static final ExecutorService provideExecutorService(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? (ExecutorService) BindingLookup.get(
				BindingKeys.MAIN_THREAD_EXECUTOR, localFbInjector
				) : localFbInjector
				.getInstance(ExecutorService.class, MainThread.class);
	}


	public static final DeepLinkRouter provideDeepLinkRouter(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? (DeepLinkRouter) BindingLookup.get(
				BindingKeys.DEEP_LINK_ROUTER, localFbInjector
				) : localFbInjector
				.getInstance(DeepLinkRouter.class);
	}


	/**
	 * MainActivityInjector passes this DeeplinkHandler as the last argument to
	 * MainActivity.inject.
	 */
	public static final DeeplinkHandler provideUController(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? (DeeplinkHandler) BindingLookup.get(
				BindingKeys.DEEPLINK_HANDLER, localFbInjector
				) : localFbInjector
				.getInstance(DeeplinkHandler.class);
	}


	/**
	 * MainActivityInjector passes this MediaAnalyticsListener as the second-to-last argument to
	 * MainActivity.inject.
	 */
	public static final MediaAnalyticsListener provideAnalyticsTracker(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? (MediaAnalyticsListener) BindingLookup.get(
				BindingKeys.MEDIA_ANALYTICS_LISTENER, localFbInjector
				) : localFbInjector
				.getInstance(MediaAnalyticsListener.class);
	}


	public static final NotificationDisplayer provideNotificationManager(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? (NotificationDisplayer) BindingLookup.get(
				BindingKeys.NOTIFICATION_DISPLAYER, localFbInjector
				) : localFbInjector
				.getInstance(NotificationDisplayer.class);
	}


	public static final ShadowConfigReader provideMobileConfig(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? (ShadowConfigReader) BindingLookup.get(
				BindingKeys.SHADOW_CONFIG_READER, localFbInjector
				) : localFbInjector
				.getInstance(ShadowConfigReader.class);
	}


	public static final GalleryLoader provideGalleryManager(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? (GalleryLoader) BindingLookup.get(
				BindingKeys.GALLERY_LOADER, localFbInjector
				) : localFbInjector
				.getInstance(GalleryLoader.class);
	}


	public static final StoryChannelStore provideFeatureManager(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? (StoryChannelStore) BindingLookup.get(
				BindingKeys.STORY_CHANNEL_STORE, localFbInjector
				) : localFbInjector
				.getInstance(StoryChannelStore.class);
	}


	public static final NuxManager provideNuxController(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? (NuxManager) BindingLookup.get(
				BindingKeys.NUX_MANAGER, localFbInjector
				) : localFbInjector
				.getInstance(NuxManager.class);
	}


	public static final Clock provideClock(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? (Clock) BindingLookup.get(
				BindingKeys.CLOCK, localFbInjector
				) : localFbInjector
				.getInstance(Clock.class);
	}


	public static final NotificationStore provideNotificationChannel(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? (NotificationStore) BindingLookup.get(
				BindingKeys.NOTIFICATION_STORE, localFbInjector
				) : localFbInjector
				.getInstance(NotificationStore.class);
	}


	public static final UpdateNotifier provideUpdateManager(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? (UpdateNotifier) BindingLookup.get(
				BindingKeys.UPDATE_NOTIFIER, localFbInjector
				) : localFbInjector
				.getInstance(UpdateNotifier.class);
	}


	public static final PlayServicesChecker provideNotificationScheduler(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? (PlayServicesChecker) BindingLookup.get(
				BindingKeys.PLAY_SERVICES_CHECKER, localFbInjector
				) : localFbInjector
				.getInstance(PlayServicesChecker.class);
	}


	/**
	 * Like the executor above, the class lookup is qualified by MainThread, and the static path
	 * uses MAIN_THREAD_SCHEDULED_EXECUTOR.
	 */
	public static final ScheduledExecutorService provideScheduledExecutor(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? (ScheduledExecutorService) BindingLookup.get(
				BindingKeys.MAIN_THREAD_SCHEDULED_EXECUTOR, localFbInjector
				) : localFbInjector
				.getInstance(ScheduledExecutorService.class, MainThread.class);
	}


	/**
	 * This method and the next one give MainActivity its two Lazy dependencies, Common and
	 * FlashUpdateManager. Every other MainActivity dependency is fetched when the activity is
	 * injected.
	 */
	public static final Lazy provideLazyCommon(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? new KeyedLazy<>(
	            BindingKeys.COMMON, localFbInjector
	            ) : localFbInjector
	            .getLazy(Common.class);
	}


	public static final Lazy provideLazyUpdateChecker(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? new KeyedLazy<>(
				BindingKeys.FLASH_UPDATE_MANAGER, localFbInjector
				) : localFbInjector
				.getLazy(FlashUpdateManager.class);
	}


	public static final LoginNavigator provideLoginManager(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? (LoginNavigator) BindingLookup.get(
				BindingKeys.LOGIN_NAVIGATOR, localFbInjector
				) : localFbInjector
				.getInstance(LoginNavigator.class);
	}


	/**
	 * This provider and the next two fill the last three arguments of
	 * FlashApplication.$ul_injectMe, in the order connection creator, cache manager, cache logger.
	 */
	public static final DownloadDiskCacheLogger provideDownloadCacheLogger(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? (DownloadDiskCacheLogger) BindingLookup
				.get(BindingKeys.DOWNLOAD_DISK_CACHE_LOGGER, localFbInjector
						) : localFbInjector
				.getInstance(DownloadDiskCacheLogger.class);
	}


	public static final DownloadDiskCacheManager provideDownloadCacheManager(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? (DownloadDiskCacheManager) BindingLookup
				.get(BindingKeys.DOWNLOAD_DISK_CACHE_MANAGER, localFbInjector
						) : localFbInjector
				.getInstance(DownloadDiskCacheManager.class);
	}


	public static final DownloadConnectionCreator provideDownloadConnectionCreator(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? (DownloadConnectionCreator) BindingLookup
				.get(BindingKeys.DOWNLOAD_CONNECTION_CREATOR, localFbInjector
						) : localFbInjector
				.getInstance(DownloadConnectionCreator.class);
	}


	/**
	 * Used by both member injectors, so FlashApplication and MainActivity each receive this
	 * ServerConfig.
	 */
	public static final ServerConfig provideCoreController(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? (ServerConfig) BindingLookup.get(
				BindingKeys.SERVER_CONFIG, localFbInjector
				) : localFbInjector
				.getInstance(ServerConfig.class);
	}


	/**
	 * Shares the FLASH_ANALYTICS_LOGGER key with provideAnalytics. This Lazy form goes to
	 * FlashApplication, while MainActivity and DeepLinkRouter get the object directly.
	 */
	public static final Lazy provideLazyAnalytics(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? new KeyedLazy<>(
				BindingKeys.FLASH_ANALYTICS_LOGGER, localFbInjector
				) : localFbInjector
				.getLazy(FlashAnalyticsLogger.class);
	}


	public static final BugReportManager provideBugReporter(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? (BugReportManager) BindingLookup.get(
				BindingKeys.BUG_REPORT_MANAGER, localFbInjector
				) : localFbInjector
				.getInstance(BugReportManager.class);
	}


	public static final PushTokenRegistrar provideServiceNotifier(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? (PushTokenRegistrar) BindingLookup.get(
				BindingKeys.PUSH_TOKEN_REGISTRAR, localFbInjector
				) : localFbInjector
				.getInstance(PushTokenRegistrar.class);
	}

	/**
	 * Returns the FlashDatabase stored under the FLASH_DATABASE key. FlashApplicationInjector
	 * passes it as its fifth argument.
	 */
	public static final FlashDatabase provideServiceScheduler(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? (FlashDatabase) BindingLookup.get(
				BindingKeys.FLASH_DATABASE, localFbInjector
				) : localFbInjector
				.getInstance(FlashDatabase.class);
	}


	public static final CommonService provideCommonService(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? (CommonService) BindingLookup.get(
				BindingKeys.COMMON_SERVICE, localFbInjector
				) : localFbInjector
				.getInstance(CommonService.class);
	}


	/**
	 * Shared by both member injectors, each of which receives this ConnectivityMonitor.
	 */
	public static final ConnectivityMonitor provideCommonHelper(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? (ConnectivityMonitor) BindingLookup.get(
				BindingKeys.CONNECTIVITY_MONITOR, localFbInjector
				) : localFbInjector
				.getInstance(ConnectivityMonitor.class);
	}


	/**
	 * Returns a ForegroundTracker, which FlashApplicationInjector passes as its second argument.
	 */
	public static final ForegroundTracker provideFileManager(
			Injector2 localFbInjector){
		return BindingFlags.USE_STATIC_DI ? (ForegroundTracker) BindingLookup.get(
				BindingKeys.FOREGROUND_TRACKER, localFbInjector
				) : localFbInjector
				.getInstance(ForegroundTracker.class);
	}

}
