/*
 * Registers the upload package's dependency graph. It first installs the modules the upload
 * classes draw on: time, API, analytics, app config, error reporting, data, model, executors, SSL,
 * both Omnistore modules, storage, service networking, services and mobile config. It then binds
 * four upload types to their auto providers.
 */
package com.facebook.flash.app.media.upload;

import com.facebook.api.inject.ApiModule;
import com.facebook.common.time.TimeModule;
import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.data.model.ModelModule;
import com.facebook.flash.app.errorreporting.ExceptionLoggerModule;
import com.facebook.flash.app.media.upload.network.OkHttpRequestExecutor;
import com.facebook.flash.app.media.upload.network.OkHttpRequestExecutorAutoProvider;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.net.ssl.SslModule;
import com.facebook.flash.omnistore.OmnistoreModule2;
import com.facebook.flash.omnistore.cache.OmnistoreModule;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.flash.service.storage.StorageModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.facebook.mobileconfig.inject.MobileConfigModule;

import javax.inject.Singleton;

final class UploadBindings {
  static void registerUploadBindings(ModuleBinder binder) {
    binder.install(TimeModule.class);
    binder.install(ApiModule.class);
    binder.install(FlashAnalyticsModule.class);
    binder.install(AppModule.class);
    binder.install(ExceptionLoggerModule.class);
    binder.install(DataModule.class);
    binder.install(ModelModule.class);
    binder.install(ExecutorModule.class);
    binder.install(FlashModule.class);
    binder.install(SslModule.class);
    binder.install(OmnistoreModule2.class);
    binder.install(OmnistoreModule.class);
    binder.install(StorageModule.class);
    binder.install(FlashServiceNetworkModule.class);
    binder.install(ServiceModule.class);
    binder.install(MobileConfigModule.class);
    // FlashMediaUploader and FlashUploadCoordinator are singleton scoped, so every injection point
    // shares one instance. Callbacks such as MediaUploadCallback therefore see the same
    // pendingUploads map that the uploader itself uses.
    binder.bind(FlashMediaUploader.class).withProvider(new FlashMediaUploaderAutoProvider())
        .inScope(Singleton.class);
    binder.bind(FlashUploadCoordinator.class).withProvider(new FlashUploadCoordinatorAutoProvider())
        .inScope(Singleton.class);
    // UploaderLocalDbHelper and OkHttpRequestExecutor have no scope, so their providers are not
    // cached as singletons and can hand out new instances. UploaderLocalDbHelper holds only
    // references to its database and analytics logger, so separate instances carry no state of
    // their own.
    binder.bind(UploaderLocalDbHelper.class)
        .withProvider(new UploaderLocalDbHelperAutoProvider());
    binder.bind(OkHttpRequestExecutor.class)
        .withProvider(new OkHttpRequestExecutorAutoProvider());
  }
}
