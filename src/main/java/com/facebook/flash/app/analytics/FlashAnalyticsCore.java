/*
 * Builds and owns the native analytics client. The constructor reads the app id and a private
 * storage directory from the Context, then initializes XAnalyticsNative with upload, compression
 * and Tigon transport settings plus a callback that supplies per-event properties. It throws if
 * init returns 0. After that it starts a periodic flush on a single-thread scheduler and resumes
 * uploads from the storage directory. The injector reaches it through create, and other code
 * reaches the native client through getXAnalyticsNative.
 */
package com.facebook.flash.app.analytics;

import android.content.Context;

import com.facebook.StringResourceIds;
import com.facebook.flash.analytics.PhoneIdStore;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.UserInfo;
import com.facebook.inject.Injector2;
import com.facebook.tigon.oktigon.OkTigonServiceHolder;
import com.facebook.xanalytics.XAnalyticsConfigBuilder;
import com.facebook.xanalytics.XAnalyticsHolder;
import com.facebook.xanalytics.XAnalyticsNative;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FlashAnalyticsCore
    implements XAnalyticsHolder {
  private static final String TAG = FlashAnalyticsCore.class.toString();

  private final String cacheDir;

  /**
   * Runs only the periodic flush task, and is separate from the one-thread pool that is handed to
   * the library as its executor.
   */
  private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
  private Future flushTask = null;
  final XAnalyticsNative analytics = new XAnalyticsNative();

  public FlashAnalyticsCore(
      final Context context,
      final ConnectivityMonitor appInfo,
      final UserInfo userInfo,
      OkTigonServiceHolder okTigonServiceHolder,
      final ServerConfig serverConfig) {
    String appId = context.getResources().getString(StringResourceIds.app_id);
    // getDir creates the fbacore directory if it is absent; its absolute path serves both as the
    // library's storage dir and as the argument to resumeUploading.
    cacheDir = context.getDir("fbacore", Context.MODE_PRIVATE).getAbsolutePath();
    // A 0 result from init means initialization failed, so the constructor aborts with
    // AssertionError and no core is returned to the injector.
    if (analytics.init((new XAnalyticsConfigBuilder())
        .setAppId(appId)
        .setAccessToken("FLSH|<APP_ID>|<CLIENT_TOKEN>")
        .setStorageDir(cacheDir)
        .setGraphHost(serverConfig.getGraphHost())
        .enableUploads()
        .enableCompression()
        .setTigonServiceHolder(okTigonServiceHolder)
        .useTigonTransport()
        .setExecutor(Executors.newFixedThreadPool(1))
        .build(),
        new XAnalyticsNative.XAnalyticsPropertiesProvider() {
          @Override
          public String[] get() {
            // These values are read each time the library calls get(), not captured at
            // construction: user id, a constant "0", the stored phone id, an empty string and the
            // current network type.
            return new String[]{
                userInfo.getUserId(),
                "0",
                PhoneIdStore.getInstance().getPhoneId().id,
                "",
                appInfo.getNetworkType(),
            };
          }
        }) == 0L) {
      throw new AssertionError(TAG + ": FBAnalyticsCore Failed to Initialize.");
    }

    // The flush timer is started before resumeUploading is called, so the first flush is due 30
    // seconds after this point regardless of what resuming does.
    scheduleFlush();
    analytics.resumeUploading(getCacheDir());
  }

  /**
   * Gets each constructor argument through AnalyticsModule's getters, so it works with both the
   * static lookup table and the plain injector path.
   */
  public static final FlashAnalyticsCore create(Injector2 injector) {
    return new FlashAnalyticsCore(
        AnalyticsModule.getContext(injector),
        AnalyticsModule.getConnectivityMonitor(injector),
        AnalyticsModule.getUserInfo(injector),
        AnalyticsModule.getServiceHolder(injector),
        AnalyticsModule.getConfig(injector));
  }

  // Flushes and uploads pending events every 3 minutes, starting after 30 seconds.
  private synchronized void scheduleFlush() {
    // The first run comes at 30000 ms and later runs every 180000 ms; if any run throws,
    // scheduleAtFixedRate suppresses all later runs.
    flushTask = scheduler.scheduleAtFixedRate(
        new Runnable() {
          @Override
          public void run() {
            // Within each run, flush completes before kickOffUpload starts.
            analytics.flush();
            analytics.kickOffUpload();
          }
        },
        30000L,
        180000L,
        TimeUnit.MILLISECONDS);
  }

  @Override
  public XAnalyticsNative getXAnalyticsNative() {
    return analytics;
  }

  private String getCacheDir() {
    return cacheDir;
  }
}
