/*
 * Declares the modules the web view package needs and registers the member injector for
 * WebViewActivity.
 */
package com.facebook.flash.app.webview;

import com.facebook.flash.app.common.AnalyticsModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

final class WebViewBindings {
  static void bind(ModuleBinder binder) {
    binder.requireModule(AnalyticsModule.class);
    binder.requireModule(AppModule.class);
    binder.requireModule(ExecutorModule.class);
    binder.requireModule(FlashModule.class);
    binder.requireModule(FlashServiceNetworkModule.class);
    binder.requireModule(ServiceModule.class);
    // One shared WebViewActivityInjector instance serves every Injector.inject call for the
    // activity.
    binder.bindMembersInjector(WebViewActivity.class).toInstance(new WebViewActivityInjector());
  }
}
