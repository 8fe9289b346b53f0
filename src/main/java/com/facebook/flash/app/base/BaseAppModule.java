/*
 * Binds three types, each built by its own provider: one shared ErrorLogger, plus a new
 * FeatureFlags and a new com.a.a.a.a.a.a_2 on every request. The mobile config module is required
 * because FeatureFlags is built from its ShadowConfigReader.
 */
package com.facebook.flash.app.base;

import com.facebook.flash.app.errors.ErrorLogger;
import com.facebook.flash.app.postcapture.FeatureFlags;
import com.facebook.inject.AutoProvider;
import com.facebook.inject.ModuleBase;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.facebook.mobileconfig.inject.MobileConfigModule;

/**
 * The app-wide helpers that the capture screens ask for: the error logger, the post-capture
 * experiments (read from the mobile config) and the keyboard height provider.
 */
public class BaseAppModule extends ModuleBase {
  @Override
  protected void configure() {
    // Without this module the ShadowConfigReader lookup below would have no binding.
    getBinder().require(MobileConfigModule.class);
    getBinder().bind(ErrorLogger.class).toProvider(new AutoProvider() {
      @Override
      public Object get() {
        return new ErrorLogger();
      }
    }).in(javax.inject.Singleton.class);
    // Not scoped, so each injection builds a FeatureFlags from the reader as it is at that time.
    getBinder().bind(FeatureFlags.class).toProvider(new AutoProvider() {
      @Override
      public Object get() {
        return new FeatureFlags(getInstance(ShadowConfigReader.class));
      }
    });
    getBinder().bind(com.a.a.a.a.a.a_2.class).toProvider(new AutoProvider() {
      @Override
      public Object get() {
        return new com.a.a.a.a.a.a_2();
      }
    });
  }
}
