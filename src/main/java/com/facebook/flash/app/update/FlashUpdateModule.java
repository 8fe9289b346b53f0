/*
 * Registers the update package's bindings and offers static accessors that fetch its dependencies
 * from an injector. When BindingFlags.USE_STATIC_BINDINGS is set, each accessor looks the value up
 * through BindingLookup by a BindingKeys entry. Otherwise it calls the injector's getInstance for
 * the type, adding a qualifier annotation where one type has several bindings. The providers and
 * FlashUpdateManager.getInstance obtain their dependencies through these accessors, and configure
 * hands the binder to FlashUpdateBindings.bindAll.
 */
package com.facebook.flash.app.update;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.facebook.common.time.Clock;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.common.BuildInfo;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

import java.util.concurrent.ExecutorService;

public class FlashUpdateModule extends ModuleBase {
    /**
     * On the static path the looked-up object is cast, so a key bound to a different type fails
     * with ClassCastException right at the accessor.
     */
    public static final PackageManager getPackageManager(Injector2 __injector__) {
        return BindingFlags.USE_STATIC_BINDINGS ? (PackageManager) BindingLookup.get(BindingKeys.PACKAGE_MANAGER, __injector__) : __injector__.getInstance(PackageManager.class);
    }

    /**
     * The MainThread qualifier picks the main-thread executor among ExecutorService bindings;
     * getBackgroundExecutor uses BackgroundExecutor the same way. Dropping a qualifier would
     * request an unqualified ExecutorService instead.
     */
    public static final ExecutorService getUiExecutor(Injector2 __injector__) {
        return BindingFlags.USE_STATIC_BINDINGS ? (ExecutorService) BindingLookup.get(BindingKeys.MAIN_THREAD_EXECUTOR, __injector__) : __injector__.getInstance(ExecutorService.class, MainThread.class);
    }

    public static final ExecutorService getBackgroundExecutor(Injector2 __injector__) {
        return BindingFlags.USE_STATIC_BINDINGS ? (ExecutorService) BindingLookup.get(BindingKeys.BACKGROUND_EXECUTOR, __injector__) : __injector__.getInstance(ExecutorService.class, BackgroundExecutor.class);
    }

    public static final NetworkExecutor getNetworkExecutor(Injector2 __injector__) {
        return BindingFlags.USE_STATIC_BINDINGS ? (NetworkExecutor) BindingLookup.get(BindingKeys.NETWORK_EXECUTOR, __injector__) : __injector__.getInstance(NetworkExecutor.class);
    }

    public static final BuildInfo getBuildInfo(Injector2 __injector__) {
        return BindingFlags.USE_STATIC_BINDINGS ? (BuildInfo) BindingLookup.get(BindingKeys.BUILD_INFO, __injector__) : __injector__.getInstance(BuildInfo.class);
    }

    public static final ShadowConfigReader getMobileConfig(Injector2 __injector__) {
        return BindingFlags.USE_STATIC_BINDINGS ? (ShadowConfigReader) BindingLookup.get(BindingKeys.SHADOW_CONFIG_READER, __injector__) : __injector__.getInstance(ShadowConfigReader.class);
    }

    public static final SharedPreferences getSharedPreferences(Injector2 __injector__) {
        return BindingFlags.USE_STATIC_BINDINGS ? (SharedPreferences) BindingLookup.get(BindingKeys.SHARED_PREFERENCES, __injector__) : __injector__.getInstance(SharedPreferences.class);
    }

    public static final Clock getClock(Injector2 __injector__) {
        return BindingFlags.USE_STATIC_BINDINGS ? (Clock) BindingLookup.get(BindingKeys.CLOCK, __injector__) : __injector__.getInstance(Clock.class);
    }

    /**
     * On the getInstance path this returns the Singleton-scoped binding from FlashUpdateBindings,
     * which is separate from the static field that FlashUpdateManager.getInstance fills.
     */
    public static final FlashUpdateManager getFlashUpdateManager(Injector2 __injector__) {
        return BindingFlags.USE_STATIC_BINDINGS ? (FlashUpdateManager) BindingLookup.get(BindingKeys.FLASH_UPDATE_MANAGER, __injector__) : __injector__.getInstance(FlashUpdateManager.class);
    }

    /**
     * Returns the ConnectivityMonitor bound under CONNECTIVITY_MONITOR.
     */
    public static final ConnectivityMonitor getFlashAppHelper(Injector2 __injector__) {
        return BindingFlags.USE_STATIC_BINDINGS ? (ConnectivityMonitor) BindingLookup.get(BindingKeys.CONNECTIVITY_MONITOR, __injector__) : __injector__.getInstance(ConnectivityMonitor.class);
    }

    public static final FlashAnalyticsLogger getAnalyticsLogger(Injector2 __injector__) {
        return BindingFlags.USE_STATIC_BINDINGS ? (FlashAnalyticsLogger) BindingLookup.get(BindingKeys.FLASH_ANALYTICS_LOGGER, __injector__) : __injector__.getInstance(FlashAnalyticsLogger.class);
    }

    public static final UpdateHelper getUpdateHelper(Injector2 __injector__) {
        return BindingFlags.USE_STATIC_BINDINGS ? (UpdateHelper) BindingLookup.get(BindingKeys.UPDATE_HELPER, __injector__) : __injector__.getInstance(UpdateHelper.class);
    }

    /**
     * Every module install and binding lives in FlashUpdateBindings.bindAll, so new update
     * bindings belong there, not here.
     */
    @Override
    protected void configure() {
        FlashUpdateBindings.bindAll(getBinder());
    }
}
