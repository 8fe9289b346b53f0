package com.facebook.flash.app.mobileconfig;

import android.content.Context;

import com.facebook.base.app.AppContext;
import com.facebook.debug.log.Logger;
import com.facebook.flash.analytics.PhoneIdStore;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.listener.Callback;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.DeviceInfo;
import com.facebook.flash.common.NetworkUtils;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.Lazy;
import com.facebook.inject.ScopeGuard;
import com.facebook.mobileconfig.MobileConfigManagerHolder;
import com.facebook.mobileconfig.MobileConfigManagerHolderImpl;
import com.facebook.mobileconfig.MobileConfigManagerHolderNoop;
import com.facebook.mobileconfig.MobileConfigManagerParamsHolder;
import com.facebook.mobileconfig.inject.DelegatingMobileConfigManagerHolder;
import com.facebook.mobileconfig.inject.MobileConfigManagerImpl;
import com.facebook.mobileconfig.inject.PendingMobileConfigLogs;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.facebook.tigon.iface.TigonServiceHolder;
import com.facebook.xanalytics.XAnalytics;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Manager for accessing MobileConfig instance
 * and interacting with it.
 */
@Singleton
public class MobileConfigManager implements Callback {
  private static final String TAG = MobileConfigManager.class.getSimpleName();

  /**
   * Lazily created singleton instance.
   */
  private static volatile MobileConfigManager instance = null;

  private final Context context;

  private final ExecutorService executor;
  private final Lazy<XAnalytics> analytics;
  private final DeviceInfo deviceInfo;
  private final ConnectivityMonitor connectivityMonitor;

  private final ServerConfig universeSource;

  /* package */ final Provider<ShadowConfigReader> configProvider;

  public static final MobileConfigManager getInstance(
      Injector2 injector) {
    // Double-checked locking: instance is volatile, so the unsynchronized read sees a fully built
    // object.
    if (instance == null) {
      synchronized (MobileConfigManager.class) {
        ScopeGuard guard = ScopeGuard.enter(instance, injector);
        // A null guard skips construction, and the method then returns whatever instance holds,
        // possibly null.
        if (guard != null) {
          try {
            // Dependencies come from the application injector so the singleton does not hold a
            // narrower scope.
            Injector appInjector = injector.getApplicationInjector();
            instance = new MobileConfigManager(
                MobileConfigModule.provideExecutor(appInjector),
                MobileConfigModule.provideAnalyticsLazy(appInjector),
                MobileConfigModule.provideDeviceInfo(appInjector),
                MobileConfigModule.provideConfigProvider(appInjector),
                MobileConfigModule.provideAppSettings(appInjector),
                MobileConfigModule.provideUniverseSource(appInjector));
          } finally {
            guard.close();
          }
        }
      }
    }
    return instance;
  }

  public MobileConfigManager(@BackgroundExecutor ExecutorService executor,
      Lazy<XAnalytics> analytics,
      DeviceInfo deviceInfo,
      Provider<ShadowConfigReader> configProvider,
      ConnectivityMonitor connectivityMonitor,
      ServerConfig universeSource) {
    this.executor = executor;
    this.context = AppContext.get();
    this.analytics = analytics;
    this.connectivityMonitor = connectivityMonitor;
    this.configProvider = configProvider;
    this.deviceInfo = deviceInfo;
    this.universeSource = universeSource;
  }

  @Override
  public final void onEvent() {
    fetchConfigs();
  }

  /**
   * Synchronized with applyHolder and the other swaps so delegates never change concurrently.
   */
  private synchronized void fetchConfigs() {
    try {
      MobileConfigManagerImpl impl = (MobileConfigManagerImpl) configProvider.get();
      if (isEnabled()) {
        MobileConfigManagerHolder holder = loadHolder();
        // No pending logs on disk means a full holder is built right away; otherwise the pending
        // one is used now and replaced in the background by scheduleFetch.
        if (holder == null) {
          holder = createHolder();
        } else {
          scheduleFetch();
        }
        ((DelegatingMobileConfigManagerHolder) impl.getHolder()).swapDelegate(holder, impl);
        impl.activate();
      }

      Boolean.valueOf(impl.getHolder().isValid());
    } catch (Exception e) {
      if (!(e instanceof IOException)) {
        Logger.error(TAG, "Failed to start mobile config", e);
      }
    }
  }

  public final boolean isEnabled() {
    return connectivityMonitor.isEnabled();
  }

  private MobileConfigManagerHolder loadHolder() {
    // Pending state is read per user, keyed by the current user id.
    return PendingMobileConfigLogs.load(context.getFilesDir(),
        connectivityMonitor.getUserId());
  }

  private synchronized MobileConfigManagerHolder createHolder() {
    MobileConfigManagerParamsHolder params = new MobileConfigManagerParamsHolder();
    params.setConsistencyLoggingEnabled(true);
    // 30 days in seconds: 30 * 24 * 60 * 60 = 2,592,000.
    params.setConsistencyLoggingEveryNSec(30 * 24 * 60 * 60);
    params.setUniverseType(universeSource.getUniverseValue());
    params.setResponseCompressionEnabled(false);

    String appId = ClientInfo.getAppId(context);
    ImmutableMap<String, String> overrides = ClientInfo.getOverrides();

    return new MobileConfigManagerHolderImpl(
        context.getFilesDir(),
        getConfigServerUrl(),
        deviceInfo.getDeviceId(),
        PhoneIdStore.getInstance().getPhoneId().id,
        null,
        false,
        analytics.get().getSessionId(),
        "foreground",
        connectivityMonitor.getUserId(),
        appId,
        context.getAssets(),
        false,
        params,
        overrides);
  }


  /** The API host the configs are downloaded from, in the sandbox when one is set. */
  private String getConfigServerUrl() {
    String suffix = NetworkUtils.getEnvironmentSuffix();
    return "https://" + String.format(
        universeSource.getGraphHostPattern(), suffix.isEmpty() ? "" : "." + suffix);
  }

  private void scheduleFetch() {
    executor.execute(new Runnable() {
      @Override
      public final void run() {
        // Runs the swap off the caller's thread; it only takes effect while the pending holder is
        // still in place.
        applyHolder((MobileConfigManagerImpl) configProvider.get());
      }
    });
  }

  public final synchronized boolean applyHolder(MobileConfigManagerImpl impl) {
    boolean result = false;
    MobileConfigManagerHolder delegate = impl.getHolder();
    if (delegate instanceof DelegatingMobileConfigManagerHolder) {
      DelegatingMobileConfigManagerHolder holder = (DelegatingMobileConfigManagerHolder) delegate;
      // Only a pending holder is replaced, so repeated calls after the first return false and
      // build nothing.
      if (holder.getDelegate() instanceof PendingMobileConfigLogs) {
        result = true;
        holder.swapDelegate(createHolder(), impl);
      }
    }
    return result;
  }

  public final synchronized void applyTigonService(
      TigonServiceHolder tigonServiceHolder) {
    if (isEnabled()) {
      MobileConfigManagerImpl holder = (MobileConfigManagerImpl) configProvider.get();
      if (holder.getHolder() instanceof DelegatingMobileConfigManagerHolder) {
        DelegatingMobileConfigManagerHolder delegatingHolder =
            (DelegatingMobileConfigManagerHolder) holder.getHolder();
        // Builds a fresh holder on every call, then sets the service on the delegating holder.
        delegatingHolder.swapDelegate(createHolder(), holder);
        delegatingHolder.setTigonService(tigonServiceHolder, true);
        Boolean.valueOf(delegatingHolder.isValid());
      }
    }
  }

  public final synchronized void clearConfigs() {
    MobileConfigManagerImpl holder = (MobileConfigManagerImpl) configProvider.get();
    // The Noop delegate drops user configs without removing the delegating wrapper.
    if (holder.getHolder() instanceof DelegatingMobileConfigManagerHolder) {
      ((DelegatingMobileConfigManagerHolder) holder.getHolder())
          .swapDelegate(new MobileConfigManagerHolderNoop(), holder);
    }
  }
}
