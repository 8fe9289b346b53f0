/*
 * Declares the modules activity injection needs and registers ActivityMembersInjector as the
 * members injector for BaseActivity; AnalyticsModule.configure runs it.
 */
package com.facebook.flash.app.common;

import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.view.ViewModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

final class ActivityBindings {
  static void bind(ModuleBinder binder) {
    binder.require(FlashAnalyticsModule.class);
    binder.require(ViewModule.class);
    binder.require(FlashModule.class);
    binder.require(ServiceModule.class);

    // BaseActivity.onCreate injects under this same class key.
    binder.bindMembers(BaseActivity.class)
        .toInstance(new ActivityMembersInjector());
  }
}
