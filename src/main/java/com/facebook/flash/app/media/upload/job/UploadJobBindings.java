/*
 * Registers the job package's bindings. It installs the analytics, executor, media upload and
 * service modules the providers draw from, and routes member injection of
 * FlashUploadJobServiceInjector to its auto provider.
 */
package com.facebook.flash.app.media.upload.job;

import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.media.upload.MediaUploadModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

final class UploadJobBindings {
  static void registerJobBindings(ModuleBinder binder) {
    binder.install(FlashAnalyticsModule.class);
    binder.install(ExecutorModule.class);
    binder.install(MediaUploadModule.class);
    binder.install(ServiceModule.class);
    binder.bindMembers(FlashUploadJobServiceInjector.class)
        .toInjector(new FlashUploadJobServiceInjectorAutoProvider());
  }
}
