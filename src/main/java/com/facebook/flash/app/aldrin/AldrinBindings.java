/*
 * Wires the Aldrin package into the injector. AldrinModule.configure calls bind, which first
 * requires the six modules the lookups depend on and then binds AldrinController to a provider.
 */
package com.facebook.flash.app.aldrin;

import com.facebook.auth.module.AuthModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.facebook.mobileconfig.inject.MobileConfigModule;

/**
 * Bindings for the Aldrin module.
 */
final class AldrinBindings {
  static void bind(final ModuleBinder binder) {
    binder.require(AuthModule.class);
    binder.require(AppModule.class);
    binder.require(ExecutorModule.class);
    binder.require(FlashModule.class);
    binder.require(ServiceModule.class);
    binder.require(MobileConfigModule.class);

    // The provider resolves the executor, config reader and ServerConfig through AldrinModule's
    // static lookups, so the required modules above must be able to supply them.
    binder.bind(AldrinController.class).toProvider(new AldrinControllerProvider());
  }
}
