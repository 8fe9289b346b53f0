/*
 * Holds injected providers for the three dependencies the upload job service needs. Each field
 * starts as a BindingFactory placeholder. The constructor calls Injector.inject, and the auto
 * provider replaces all three through setProviders. The getters call their provider on every use,
 * so the service reads them once in ensureInjected and keeps the results.
 */
package com.facebook.flash.app.media.upload.job;

import android.content.Context;

import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.media.upload.FlashUploadCoordinator;
import com.facebook.inject.InjectableComponent;
import com.facebook.inject.Injector;
import com.facebook.staticdi.BindingFactory;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public class FlashUploadJobServiceInjector implements InjectableComponent {
  /**
   * The fields are volatile, so providers written by setProviders are visible to whichever thread
   * later calls the getters.
   */
  @BackgroundExecutor volatile Provider<ExecutorService> executorProvider =
      BindingFactory.create();
  volatile Provider<FlashAnalyticsLogger> analyticsLoggerProvider =
      BindingFactory.create();
  volatile Provider<FlashUploadCoordinator> coordinatorProvider =
      BindingFactory.create();

  public FlashUploadJobServiceInjector(final Context context) {
    Injector.inject(FlashUploadJobServiceInjector.class, this, context);
  }

  static void setProviders(
      final FlashUploadJobServiceInjector injector,
      final Provider<ExecutorService> executorProvider,
      final Provider<FlashAnalyticsLogger> analyticsLoggerProvider,
      final Provider<FlashUploadCoordinator> coordinatorProvider) {
    injector.executorProvider = executorProvider;
    injector.analyticsLoggerProvider = analyticsLoggerProvider;
    injector.coordinatorProvider = coordinatorProvider;
  }

  /**
   * The qualifier marks this as the background executor, matching the BackgroundExecutor-qualified
   * lookup in UploadJobModule.provideExecutor.
   */
  @BackgroundExecutor
  final ExecutorService getExecutor() {
    return executorProvider.get();
  }

  final FlashAnalyticsLogger getAnalyticsLogger() {
    return analyticsLoggerProvider.get();
  }

  final FlashUploadCoordinator getCoordinator() {
    return coordinatorProvider.get();
  }
}
