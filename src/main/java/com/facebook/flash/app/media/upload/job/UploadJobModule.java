/*
 * Module for the upload job package. configure delegates to UploadJobBindings, and three static
 * methods supply providers for the coordinator, the analytics logger and the background executor.
 * Each method chooses by BindingFlags.ENABLED: either a ProviderBinding keyed by a BindingKeys
 * constant, or a lookup by class through the given injector.
 */
package com.facebook.flash.app.media.upload.job;

import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.app.media.upload.FlashUploadCoordinator;
import com.facebook.inject.ProviderBinding;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public class UploadJobModule extends ModuleBase {
  @Override
  protected void configure() {
    UploadJobBindings.registerJobBindings(getBinder());
  }

  public static final Provider<FlashUploadCoordinator> provideCoordinator(Injector2 binder) {
    return BindingFlags.ENABLED?
        new ProviderBinding(
            BindingKeys.UPLOAD_COORDINATOR,
            binder) :
        binder.getProvider(FlashUploadCoordinator.class);
  }

  public static final Provider<FlashAnalyticsLogger> provideAnalyticsLogger(Injector2 binder) {
    return BindingFlags.ENABLED ?
        new ProviderBinding(
            BindingKeys.ANALYTICS_LOGGER,
            binder) :
        binder.getProvider(FlashAnalyticsLogger.class);
  }

  public static final Provider<ExecutorService> provideExecutor(Injector2 binder) {
    // The fallback asks for ExecutorService qualified by BackgroundExecutor, so it resolves the
    // background executor rather than an unqualified one.
    return BindingFlags.ENABLED ?
        new ProviderBinding(
            BindingKeys.EXECUTOR_SERVICE,
            binder) :
        binder.getProvider(ExecutorService.class, BackgroundExecutor.class);
  }
}
