/*
 * Installs the config bindings and exposes static helpers that fetch SharedPreferences and
 * ShadowConfigReader for the config classes' getInstance methods and providers. Each helper reads
 * from the BindingLookup table when BindingFlags.ENABLED is set, and otherwise asks the injector
 * directly.
 */
package com.facebook.flash.app.config;

import android.content.SharedPreferences;

import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.mobileconfig.inject.ShadowConfigReader;

/**
 * Injector module for the app config bindings.
 */
public class AppModule extends ModuleBase {

  @Override
  protected void configure() {
    AppBindings.bindModules(getBinder());
  }

  public static final SharedPreferences getSharedPreferences(Injector2 injector) {
    if (BindingFlags.ENABLED) {
      // The table entry is cast without a check, so an entry of the wrong type under this key
      // throws ClassCastException here.
      return (SharedPreferences) BindingLookup.get(BindingKeys.SHARED_PREFERENCES, injector);
    }

    return injector.getInstance(SharedPreferences.class);
  }

  public static final ShadowConfigReader getMobileConfig(Injector2 injector) {
    if (BindingFlags.ENABLED) {
      return (ShadowConfigReader) BindingLookup.get(BindingKeys.MOBILE_CONFIG, injector);
    }

    return injector.getInstance(ShadowConfigReader.class);
  }
}
