/*
 * Builds the dependency graph in its constructor. onCreate then fills the fields from that graph
 * and starts the app's services in order: the event bus index, injection, foreground tracking, the
 * file downloader and its disk cache, location, profiler logging, the start callbacks, the
 * background service for a logged-in user, and the session-cleared listener. Injection must come
 * before every step that reads a field, because each field is null until then.
 */
package com.facebook.flash.app;

import android.app.Application;
import android.content.res.Configuration;

import com.facebook.analytics2.logger.AnalyticsLogger;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.app.bugreporter.BugReportManager;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.events.AppEventBusIndex;
import com.facebook.flash.app.foreground.ForegroundTracker;
import com.facebook.flash.app.listener.Callback;
import com.facebook.flash.app.network.download.DownloadConnectionCreator;
import com.facebook.flash.common.CommonService;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.SessionListener;
import com.facebook.flash.service.FlashService;
import com.facebook.flash.service.database.FlashDatabase;
import com.facebook.flash.service.network.DownloadDiskCacheLogger;
import com.facebook.flash.service.network.DownloadDiskCacheManager;
import com.facebook.flash.service.notification.PushTokenRegistrar;
import com.facebook.inject.DelegatingInjector;
import com.facebook.flash.app.common.Profiler;
import com.facebook.flash.app.location.LocationHelper;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.InjectorImpl;
import com.facebook.inject.Lazy;
import com.facebook.liblite.app.shell.ApplicationDelegate;
import com.facebook.staticdi.BindingTable;
import com.facebook.staticdi.StaticDiBindingFactory;
import com.liulishuo.filedownloader.FileDownloader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

/**
 * The application's work in the main process, run by FlashApplicationShell. It holds the
 * application's injector, built from FlashInjectionModule and the static binding table, and
 * answers for it, so Injector.get finds the graph through the shell.
 */
public class FlashApplication extends DelegatingInjector implements ApplicationDelegate {

  /**
   * The shell's Application; every Android call below goes through it rather than through this
   * object.
   */
  private final Application application;

  /**
   * The fields below stay null until $ul_injectMe runs from Injector.inject in onCreate.
   */
  private Lazy<AnalyticsLogger> analyticsLogger;
  private ForegroundTracker foregroundTracker;
  private ConnectivityMonitor userSession;
  private CommonService commonService;
  private FlashDatabase database;
  private PushTokenRegistrar pushTokenRegistrar;
  private BugReportManager bugReportManager;
  private Lazy<FlashAnalyticsLogger> flashAnalyticsLogger;
  private ServerConfig serverConfig;
  private DownloadConnectionCreator downloadConnectionCreator;
  private DownloadDiskCacheManager downloadDiskCacheManager;
  private DownloadDiskCacheLogger downloadDiskCacheLogger;

  /**
   * Called by ApplicationShell once the shell's base context is attached. The graph is built here,
   * so content providers, which start before onCreate, can already inject.
   */
  public FlashApplication(Application application) {
    this.application = application;
    // The table looks up each binding by its integer id in the static factory, which receives the
    // requesting injector; FlashInjectionModule is passed in beside the table.
    setInjector(new InjectorImpl(application, new BindingTable() {
      @Override
      public Object createBinding(int id, Injector2 injector) {
        return StaticDiBindingFactory.createBinding(id, injector);
      }
    }, new FlashInjectionModule()));
  }

  /**
   * Called by FlashApplicationInjector, in the order of its providers.
   */
  static void $ul_injectMe(
      FlashApplication app,
      Lazy<AnalyticsLogger> analyticsLogger,
      ForegroundTracker foregroundTracker,
      ConnectivityMonitor userSession,
      CommonService commonService,
      FlashDatabase database,
      PushTokenRegistrar pushTokenRegistrar,
      BugReportManager bugReportManager,
      Lazy<FlashAnalyticsLogger> flashAnalyticsLogger,
      ServerConfig serverConfig,
      DownloadConnectionCreator downloadConnectionCreator,
      DownloadDiskCacheManager downloadDiskCacheManager,
      DownloadDiskCacheLogger downloadDiskCacheLogger) {
    // Plain stores. A Lazy stays unresolved until get is called, as the profiler step below does.
    app.analyticsLogger = analyticsLogger;
    app.foregroundTracker = foregroundTracker;
    app.userSession = userSession;
    app.commonService = commonService;
    app.database = database;
    app.pushTokenRegistrar = pushTokenRegistrar;
    app.bugReportManager = bugReportManager;
    app.flashAnalyticsLogger = flashAnalyticsLogger;
    app.serverConfig = serverConfig;
    app.downloadConnectionCreator = downloadConnectionCreator;
    app.downloadDiskCacheManager = downloadDiskCacheManager;
    app.downloadDiskCacheLogger = downloadDiskCacheLogger;
  }

  @Override
  public void onCreate() {
    // The index must be installed before anything registers on the default bus.
    // A host that runs the app again in the same process (the test host) keeps the bus it has.
    try {
      EventBus.builder().addIndex(new AppEventBusIndex()).installDefaultEventBus();
    } catch (EventBusException e) {
      // Already installed in this process.
    }
    // Fills every field through FlashApplicationInjector; every step below reads those fields, so
    // this must stay right after the bus setup.
    Injector.inject(FlashApplication.class, this, application);

    // Activities are counted from the first one on, so the foreground event reaches MainActivity.
    foregroundTracker.register(application);
    // The downloader is set up with the injected connection creator before the disk cache manager
    // is initialized.
    FileDownloader.setupOnApplicationOnCreate(application)
        .connectionCreator(downloadConnectionCreator)
        .commit();
    downloadDiskCacheManager.initialize();
    LocationHelper.init(application);
    // get forces the Lazy here, so the analytics logger is created during onCreate.
    Profiler.setLogger(flashAnalyticsLogger.get());
    // The start callbacks (ListenerModule's Callback set): mobile config serves a logged-in
    // user's stored configs from here on.
    for (Callback callback : Injector.get(application).getSet(Callback.class)) {
      callback.onEvent();
    }

    // The background work (sync, downloads, scheduled jobs) starts with the app for a user who is
    // logged in; a login starts it otherwise.
    if (userSession.isLoggedIn()) {
      FlashService.start(application);
    }

    // A logout or a cleared session takes the user's data and push registration with it.
    userSession.setListener(new SessionListener() {
      @Override
      public void onSessionCleared() {
        pushTokenRegistrar.deregisterToken();
        database.clearUserData();
      }
    });
  }

  /**
   * Listed in AppEventBusIndex; this object is never registered on the bus.
   */
  @Subscribe
  public void neverCalled(Object event) {
  }

  /**
   * The remaining ApplicationDelegate callbacks take no action.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
  }

  @Override
  public void onLowMemory() {
  }

  @Override
  public void onTrimMemory(int level) {
  }

  @Override
  public void onTerminate() {
  }
}
