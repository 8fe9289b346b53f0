/*
 * Registers this package's bindings with the injector. It first requires the time, app, model,
 * flash and service modules, then maps each analytics type to its provider. Most bindings use
 * singleton scope, so one instance of each logger, tracker or listener is shared.
 * FlashAnalyticsUploader is not built by a provider; its fields are filled by
 * FlashAnalyticsUploaderBinding.
 */
package com.facebook.flash.analytics;

import com.facebook.analytics2.logger.AnalyticsLogger;
import com.facebook.common.time.TimeModule;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.app.data.model.ModelModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.facebook.flash.analytics.binding.BindingKey;
import com.facebook.flash.analytics.binding.BindingKeyProvider;

import javax.inject.Singleton;

final class FlashAnalyticsModule2 {

  static void configure(ModuleBinder binder) {
    // Make sure dependent modules are loaded.
    binder.require(TimeModule.class);
    binder.require(AppModule.class);
    binder.require(ModelModule.class);
    binder.require(FlashModule.class);
    binder.require(ServiceModule.class);
    binder.bind(AnalyticsLogger.class)
        .toProvider(new AnalyticsLoggerProvider())
        .inScope(Singleton.class);
    // bind SessionTracker
    binder.bind(SessionTracker.class)
        .toProvider(new SessionTrackerProvider())
        .inScope(Singleton.class);
    // bind FlashAnalyticsLogger
    binder.bind(FlashAnalyticsLogger.class)
        .toProvider(new FlashAnalyticsLoggerProvider())
        .inScope(Singleton.class);
    binder.bind(MediaLatencyLogger.class)
        .toProvider(new MediaLatencyLoggerProvider())
        .inScope(Singleton.class);
    // batch upload media transfer reliability data
    binder.bind(ReliabilityLogger.class)
        .toProvider(new ReliabilityLoggerProvider())
        .inScope(Singleton.class);
    // batch upload message latency
    binder.bind(MessageLatencyTracker.class)
        .toProvider(new MessageLatencyTrackerProvider())
        .inScope(Singleton.class);
    // UploadTask and UploadRunnable are the only bindings here without inScope, so no singleton
    // scope applies to them.
    binder.bind(UploadTask.class)
        .toProvider(new UploadTaskProvider());
    binder.bind(UploadRunnable.class)
        .toProvider(new UploadRunnableProvider());
    binder.bind(MediaAnalyticsListener.class)
        .toProvider(new MediaAnalyticsListenerProvider())
        .inScope(Singleton.class);
    // BindingKey lives in a subpackage, but it is still bound here with singleton scope.
    binder.bind(BindingKey.class)
        .toProvider(new BindingKeyProvider())
        .inScope(Singleton.class);
    // inject members
    binder.bindMembers(FlashAnalyticsUploader.class)
        .toInjector(new FlashAnalyticsUploaderBinding());
  }
}
