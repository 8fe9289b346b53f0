/*
 * Requires AppModule, then binds UploadJobScheduler to a provider that calls create, cached as a
 * singleton.
 */
package com.facebook.flash.app.media.upload.job.scheduler;

import com.facebook.flash.app.config.AppModule;
import com.facebook.inject.AutoProvider;
import com.facebook.inject.ModuleBase;

/**
 * Binds the one UploadJobScheduler.
 */
public class UploadSchedulerModule extends ModuleBase {
  @Override
  protected void configure() {
    getBinder().require(AppModule.class);
    getBinder().bind(UploadJobScheduler.class).toProvider(new AutoProvider() {
      @Override
      public Object get() {
        // The anonymous provider is itself passed as the injector, so create resolves Context and
        // config through it.
        return UploadJobScheduler.create(this);
      }
    }).in(javax.inject.Singleton.class);
  }
}
