/*
 * Supplies the dependencies of the cache classes and installs their bindings through configure().
 * Each static provider returns one type. When BindingFlags.enabled is true it comes from a static
 * binding lookup; otherwise the injector is asked directly. MessageCache.getInstance and
 * MessageCacheProvider call these providers to build a MessageCache.
 */
package com.facebook.flash.omnistore.cache;

import com.facebook.common.time.Clock;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.storychannels.StoryChannelStore;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.omnistore.OmnistoreManager;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

import java.util.concurrent.ExecutorService;

public class OmnistoreModule extends ModuleBase {

  @Override
  protected void configure() {
    // Delegates to OmnistoreBindings, which installs the dependent modules first and then binds
    // the four cache classes to their providers in singleton scope.
    OmnistoreBindings.configureBindings(getBinder());
  }

  public static final AppSettings provideSession(Injector2 injector) {
    // When BindingFlags.enabled is true, the value comes from BindingLookup under a fixed key and
    // is cast; otherwise the injector resolves it by class. The other providers below follow the
    // same pattern with their own key and type.
    return BindingFlags.enabled
        ? (AppSettings) BindingLookup.lookup(BindingKeys.APP_SETTINGS, injector)
        : injector.getInstance(AppSettings.class);
  }

  public static final StoryChannelStore provideNotifier(Injector2 injector) {
    return BindingFlags.enabled
        ? (StoryChannelStore) BindingLookup.lookup(BindingKeys.STORY_CHANNEL_STORE, injector)
        : injector.getInstance(StoryChannelStore.class);
  }

  public static final ContactCache provideMessageStore(Injector2 injector) {
    return BindingFlags.enabled
        ? (ContactCache) BindingLookup.lookup(BindingKeys.CONTACT_CACHE, injector)
        : injector.getInstance(ContactCache.class);
  }

  public static final FlashAnalyticsLogger provideAnalyticsLogger(Injector2 injector) {
    return BindingFlags.enabled
        ? (FlashAnalyticsLogger) BindingLookup.lookup(BindingKeys.FLASH_ANALYTICS_LOGGER, injector)
        : injector.getInstance(FlashAnalyticsLogger.class);
  }

  public static final Clock provideClock(Injector2 injector) {
    return BindingFlags.enabled
        ? (Clock) BindingLookup.lookup(BindingKeys.CLOCK, injector)
        : injector.getInstance(Clock.class);
  }

  public static final ExecutorService provideExecutor(Injector2 injector) {
    // The fallback path asks for the ExecutorService carrying the BackgroundExecutor qualifier,
    // the same qualifier MessageCache's constructor parameter carries.
    return BindingFlags.enabled
        ? (ExecutorService) BindingLookup.lookup(BindingKeys.BACKGROUND_EXECUTOR, injector)
        : injector.getInstance(ExecutorService.class, BackgroundExecutor.class);
  }

  public static final ConnectivityMonitor provideUserSettings(Injector2 injector) {
    return BindingFlags.enabled
        ? (ConnectivityMonitor) BindingLookup.lookup(BindingKeys.CONNECTIVITY_MONITOR, injector)
        : injector.getInstance(ConnectivityMonitor.class);
  }

  public static final OmnistoreManager provideOmnistoreDb(Injector2 injector) {
    return BindingFlags.enabled
        ? (OmnistoreManager) BindingLookup.lookup(BindingKeys.OMNISTORE_MANAGER, injector)
        : injector.getInstance(OmnistoreManager.class);
  }
}
