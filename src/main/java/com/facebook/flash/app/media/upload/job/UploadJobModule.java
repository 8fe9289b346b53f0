package com.facebook.flash.app.media.upload.job;

import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.app.media.upload.FlashUploadCoordinator;
import com.facebook.inject.AnnotatedProvider;
import com.facebook.inject.InjectorLike;
import com.facebook.inject.ModuleBase;
import com.facebook.inject.ScopedProvider;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

/**
 * Each provider method picks a key-based provider when BindingFlags.ENABLED is set, and otherwise
 * looks up the binding by class.
 */
public class UploadJobModule extends ModuleBase {
  @Override
  protected void configure() {
    UploadJobBindings.registerJobBindings(getBinder());
  }

  public static final Provider<FlashUploadCoordinator> provideCoordinator(InjectorLike binder) {
    return BindingFlags.ENABLED?
        new ScopedProvider(
            BindingKeys.UPLOAD_COORDINATOR,
            binder) :
        binder.getProvider(FlashUploadCoordinator.class);
  }

  public static final Provider<FlashAnalyticsLogger> provideAnalyticsLogger(InjectorLike binder) {
    return BindingFlags.ENABLED ?
        new ScopedProvider(
            BindingKeys.ANALYTICS_LOGGER,
            binder) :
        binder.getProvider(FlashAnalyticsLogger.class);
  }

  public static final Provider<ExecutorService> provideExecutor(InjectorLike binder) {
    return BindingFlags.ENABLED ?
        new AnnotatedProvider(
            BindingKeys.EXECUTOR_SERVICE,
            binder) :
        binder.getProvider(ExecutorService.class, BackgroundExecutor.class);
  }
}
