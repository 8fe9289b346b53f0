/*
 * Registers the bindings behind FlashNuxActivity: installs the modules it draws dependencies from,
 * binds NuxManager to a NuxManagerProvider in singleton scope, and routes FlashNuxActivity member
 * injection to FlashNuxActivityMembersInjector. FlashNuxModule.configure calls it with its binder.
 */
package com.facebook.flash.app.nux;

import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.facebook.flash.app.common.AnalyticsModule;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.data.model.ModelModule;
import com.facebook.flash.app.view.ViewModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.omnistore.OmnistoreModule2;

import javax.inject.Singleton;

final class FlashNuxBinder {
  static void configure(ModuleBinder binder) {
    binder.install(AnalyticsModule.class);

    binder.install(AppModule.class);

    binder.install(DataModule.class);

    binder.install(ModelModule.class);

    // Fully qualified because this AppModule has the same simple name as the imported config
    // AppModule.
    binder.install(com.facebook.flash.app.friends.AppModule.class);

    binder.install(ViewModule.class);

    binder.install(FlashModule.class);

    binder.install(OmnistoreModule2.class);

    binder.install(ServiceModule.class);
    binder.bind(NuxManager.class).toProvider(new NuxManagerProvider()).in(Singleton.class);
    binder.bindMembers(FlashNuxActivity.class).toInjector(new FlashNuxActivityMembersInjector());
  }
}
