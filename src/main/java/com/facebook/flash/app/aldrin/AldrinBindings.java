package com.facebook.flash.app.aldrin;

import com.facebook.auth.module.AuthModule;
import com.facebook.flash.app.concurrent.ConcurrencyModule;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.inject.Binder;
import com.facebook.inject.InjectionModule;
import com.facebook.mobileconfig.inject.MobileConfigModule;

/**
 * Bindings for the Aldrin module.
 */
final class AldrinBindings {
  /**
   * Requires the modules that supply the controller's dependencies, then binds AldrinController to
   * a provider that builds a new instance on each call.
   */
  static void bind(final Binder binder) {
    binder.require(AuthModule.class);
    binder.require(AppModule.class);
    binder.require(ConcurrencyModule.class);
    binder.require(FlashModule.class);
    binder.require(InjectionModule.class);
    binder.require(MobileConfigModule.class);

    binder.bind(AldrinController.class).toProvider(new AldrinControllerProvider());
  }
}
