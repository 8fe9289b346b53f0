/*
 * Wires the media viewer's bindings and resolves each dependency of its two view injectors.
 * configure hands the binder to MediaViewerBindings.bind; every static provider then reads
 * BindingFlags.useStaticLookup on each call and either fetches the object from BindingLookup by a
 * BindingKeys constant and casts it, or asks the given injector for an instance of the type. The
 * cast means a lookup entry of another type fails with ClassCastException, while a null entry
 * passes through as null.
 */
package com.facebook.flash.app.mediaviewer.view;

import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.flash.app.aldrin.AldrinController;
import com.facebook.flash.app.chat.screenshot.ScreenshotObserver;
import com.facebook.flash.app.chat.text.TextMessageSender;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.network.download.DownloadAnalyticsLogger;
import com.facebook.flash.app.network.download.MediaDownloadCoordinator;
import com.facebook.flash.app.errorreporting.ErrorReporter;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.service.network.NetworkState;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

import java.util.concurrent.ExecutorService;

public class MediaViewerModule extends ModuleBase {

  @Override
  protected void configure() {
    MediaViewerBindings.bind(getBinder());
  }

  /**
   * Used by MediaReplyViewMembersInjector for MediaOverlayView's message sender.
   */
  public static final TextMessageSender provideChatTextSender(Injector2 injector) {
    return BindingFlags.useStaticLookup
        ? (TextMessageSender) BindingLookup.get(BindingKeys.TEXT_MESSAGE_SENDER, injector)
        : injector.getInstance(TextMessageSender.class);
  }

  /**
   * Resolves the ErrorReporter keyed OPERATIONS_ENGINE; it is the last argument of
   * MediaItemView.injectDependencies.
   */
  public static final ErrorReporter provideOperationsEngine(Injector2 injector) {
    return ((BindingFlags.useStaticLookup)
        ? (ErrorReporter) BindingLookup.get(BindingKeys.OPERATIONS_ENGINE, injector)
        : injector.getInstance(ErrorReporter.class));
  }

  /**
   * Resolves the ServerConfig keyed SERVER_CONFIG, the thirteenth dependency of MediaItemView.
   */
  public static final ServerConfig provideCounterStore(Injector2 injector) {
    return BindingFlags.useStaticLookup
        ? (ServerConfig) BindingLookup.get(BindingKeys.SERVER_CONFIG, injector)
        : injector.getInstance(ServerConfig.class);
  }

  /**
   * Resolves the AldrinController, the twelfth dependency of MediaItemView.
   */
  public static final AldrinController provideAldrinClient(Injector2 injector) {
    return BindingFlags.useStaticLookup
        ? (AldrinController) BindingLookup.get(BindingKeys.ALDRIN_CONTROLLER, injector)
        : injector.getInstance(AldrinController.class);
  }

  /**
   * Resolves the DownloadAnalyticsLogger, the eleventh dependency of MediaItemView.
   */
  public static final DownloadAnalyticsLogger provideDownloadAnalyticsLogger(Injector2 injector) {
    return BindingFlags.useStaticLookup
        ? (DownloadAnalyticsLogger) BindingLookup.get(BindingKeys.DOWNLOAD_ANALYTICS_LOGGER, injector)
        : injector.getInstance(DownloadAnalyticsLogger.class);
  }

  /**
   * The injector path asks for the ExecutorService qualified by BackgroundExecutor, matching the
   * BACKGROUND_EXECUTOR key of the static path; it is MediaItemView's tenth dependency.
   */
  public static final ExecutorService provideExecutorService(Injector2 injector) {
    return BindingFlags.useStaticLookup
        ? (ExecutorService) BindingLookup.get(BindingKeys.BACKGROUND_EXECUTOR, injector)
        : injector.getInstance(ExecutorService.class, BackgroundExecutor.class);
  }

  /**
   * Resolves the ScreenshotObserver, the ninth dependency of MediaItemView.
   */
  public static final ScreenshotObserver provideChatBatcher(Injector2 injector) {
    return BindingFlags.useStaticLookup
        ? (ScreenshotObserver) BindingLookup.get(BindingKeys.SCREENSHOT_OBSERVER, injector)
        : injector.getInstance(ScreenshotObserver.class);
  }

  /**
   * Resolves the NetworkState, the eighth dependency of MediaItemView.
   */
  public static final NetworkState provideNetworkState(Injector2 injector) {
    return BindingFlags.useStaticLookup
        ? (NetworkState) BindingLookup.get(BindingKeys.NETWORK_STATE, injector)
        : injector.getInstance(NetworkState.class);
  }

  /**
   * Resolves the AppSettings keyed APP_SETTINGS, the seventh dependency of MediaItemView.
   */
  public static final AppSettings provideServiceBridge(Injector2 injector) {
    return BindingFlags.useStaticLookup
        ? (AppSettings) BindingLookup.get(BindingKeys.APP_SETTINGS, injector)
        : injector.getInstance(AppSettings.class);
  }

  /**
   * Resolves the Clock, the sixth dependency of MediaItemView.
   */
  public static final com.facebook.common.time.Clock provideClock(Injector2 injector) {
    return BindingFlags.useStaticLookup
        ? (com.facebook.common.time.Clock) BindingLookup.get(BindingKeys.CLOCK, injector)
        : injector.getInstance(com.facebook.common.time.Clock.class);
  }

  /**
   * Resolves the FlashAnalyticsLogger, the fifth dependency of MediaItemView.
   */
  public static final FlashAnalyticsLogger provideAnalyticsLogger(Injector2 injector) {
    return BindingFlags.useStaticLookup
        ? (FlashAnalyticsLogger) BindingLookup.get(BindingKeys.FLASH_ANALYTICS_LOGGER, injector)
        : injector.getInstance(FlashAnalyticsLogger.class);
  }

  /**
   * Resolves the ConnectivityMonitor keyed CONNECTIVITY_MONITOR, the fourth dependency of
   * MediaItemView.
   */
  public static final ConnectivityMonitor provideFlashPreferences(Injector2 injector) {
    return BindingFlags.useStaticLookup
        ? (ConnectivityMonitor) BindingLookup.get(BindingKeys.CONNECTIVITY_MONITOR, injector)
        : injector.getInstance(ConnectivityMonitor.class);
  }

  /**
   * Resolves the ContactManager keyed CONTACT_MANAGER, the third dependency of MediaItemView.
   */
  public static final ContactManager provideMediaRepository(Injector2 injector) {
    return BindingFlags.useStaticLookup
        ? (ContactManager) BindingLookup.get(BindingKeys.CONTACT_MANAGER, injector)
        : injector.getInstance(ContactManager.class);
  }

  /**
   * Resolves the MediaDownloadCoordinator, the second dependency of MediaItemView.
   */
  public static final MediaDownloadCoordinator provideMediaDownloadCoordinator(
      Injector2 injector) {
    return BindingFlags.useStaticLookup
        ? (MediaDownloadCoordinator) BindingLookup.get(BindingKeys.MEDIA_DOWNLOAD_COORDINATOR, injector)
        : injector.getInstance(MediaDownloadCoordinator.class);
  }

  /**
   * Resolves the AuthSession keyed AUTH_SESSION, the first dependency of MediaItemView.
   */
  public static final AuthSession provideDeviceInfo(Injector2 injector) {
    return BindingFlags.useStaticLookup
        ? (AuthSession) BindingLookup.get(BindingKeys.AUTH_SESSION, injector)
        : injector.getInstance(AuthSession.class);
  }
}
