/*
 * Registers the scheduler package with the dependency binder. It first declares the modules the
 * package draws on, then binds each job type and ScheduledJobs to a provider that builds a new
 * instance on every get(), and binds FlashMobileConfigScheduler's members to its injector.
 * SchedulerModule.configure calls it with the module's binder.
 */
package com.facebook.flash.service.scheduler;

import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.mobileconfig.MobileConfigModule;
import com.facebook.flash.app.network.download.FlashDownloaderModule;
import com.facebook.flash.app.update.FlashUpdateModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.omnistore.messaging.OmnistoreModule;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

/**
 * Declares the modules this package depends on and binds its providers
 * and members injector.
 */
final class SchedulerBindings {
  static void registerBindings(ModuleBinder binder) {
    binder.require(FlashAnalyticsModule.class);
    binder.require(AppModule.class);
    binder.require(DataModule.class);
    // Two different ModelModule classes share a simple name, so both are written fully qualified.
    binder.require(com.facebook.flash.app.data.model.ModelModule.class);
    binder.require(MobileConfigModule.class);
    binder.require(com.facebook.flash.app.model.ModelModule.class);
    binder.require(FlashDownloaderModule.class);
    binder.require(FlashUpdateModule.class);
    binder.require(FlashModule.class);
    binder.require(OmnistoreModule.class);
    binder.require(FlashServiceNetworkModule.class);
    binder.require(ServiceModule.class);
    binder.bind(AssetsDownloadJob.class).toProvider(new AssetsDownloadJobProvider());
    binder.bind(DuplicateDownloadCleanupJob.class).toProvider(new DuplicateDownloadCleanupJobProvider());
    binder.bind(ScheduledJobs.class).toProvider(new ScheduledJobsProvider());
    binder.bind(DataCleanupJob.class).toProvider(new DataCleanupJobProvider());
    binder.bind(OmnistoreCleanupJob.class).toProvider(new OmnistoreCleanupJobProvider());
    binder.bind(UpdateCheckJob.class).toProvider(new UpdateCheckJobProvider());
    // FlashMobileConfigScheduler is not built by a provider; the running service instance gets its
    // updater field set through this members injector.
    binder.bindMembers(FlashMobileConfigScheduler.class).toInjector(new MobileConfigSchedulerInjector());
  }
}
