/*
 * Registers what the update package needs with a module binder. It first installs the dependency
 * modules, then binds FlashUpdateManager, UpdateNotifier and UpdateHelper to their providers and
 * registers member injection for FlashUpdateActivity. FlashUpdateModule.configure calls bindAll
 * with its own binder.
 */
package com.facebook.flash.app.update;

import com.facebook.common.module.CommonModule;
import com.facebook.common.systemservice.SystemServiceLocator;
import com.facebook.common.time.TimeModule;
import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.common.AnalyticsModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.network.FlashNetworkModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.facebook.mobileconfig.inject.MobileConfigModule;

import javax.inject.Singleton;

final class FlashUpdateBindings {

    static void bindAll(ModuleBinder binder) {
        // These installs come before the update bindings because the update providers and
        // accessors look up executors, the network executor, preferences and PackageManager, which
        // the installed modules must supply.
        binder.install(SystemServiceLocator.class);
        binder.install(CommonModule.class);
        binder.install(TimeModule.class);
        binder.install(FlashAnalyticsModule.class);
        binder.install(AnalyticsModule.class);
        binder.install(ExecutorModule.class);
        binder.install(FlashNetworkModule.class);
        binder.install(FlashModule.class);
        binder.install(FlashServiceNetworkModule.class);
        binder.install(ServiceModule.class);
        binder.install(MobileConfigModule.class);
        // UpdateNotifier and FlashUpdateManager are bound in scope Singleton, so the injector shares one
        // instance; UpdateHelper has no scope and a new one is made per lookup.
        binder.bind(UpdateNotifier.class).toProvider(new UpdateNotifierProvider()).inScope(Singleton.class);
        binder.bind(FlashUpdateManager.class).toProvider(new FlashUpdateManagerProvider()).inScope(Singleton.class);
        // Because the scope is omitted, each UpdateHelper lookup runs UpdateHelperProvider again,
        // so callers must not rely on sharing one helper.
        binder.bind(UpdateHelper.class).toProvider(new UpdateHelperProvider());
        // FlashUpdateActivity gets no provider; FlashUpdateActivityInjector fills in its members
        // on an instance that is created elsewhere.
        binder.bindMembers(FlashUpdateActivity.class).toInjector(new FlashUpdateActivityInjector());
    }
}
