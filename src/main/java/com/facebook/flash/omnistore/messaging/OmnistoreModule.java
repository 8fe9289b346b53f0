/*
 * Installs the client bindings and offers static lookups for the store manager and background
 * executor that MessagingClient is built from. Each lookup reads the static binding table when
 * BindingFlags.enabled is set, and otherwise asks the given injector.
 */
package com.facebook.flash.omnistore.messaging;

import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.omnistore.OmnistoreManager;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

import java.util.concurrent.ExecutorService;

/**
 * Module for message-related Omnistore bindings.
 */
public class OmnistoreModule extends ModuleBase {

  @Override
  protected void configure() {
    // Registering also requires the modules these two lookups resolve from.
    ClientBindings.registerBindings(getBinder());
  }
  
  public static final ExecutorService provideExecutorService(final Injector2 injector) {
    // The cast assumes the table entry holds an ExecutorService, so any other type throws
    // ClassCastException.
    return BindingFlags.enabled
      ? (ExecutorService) BindingLookup.lookup(BindingKeys.BACKGROUND_EXECUTOR_SERVICE, injector)
      : injector.getInstance(ExecutorService.class, BackgroundExecutor.class);
  }
  
  public static final OmnistoreManager provideOmnistore(final Injector2 injector) {
    return BindingFlags.enabled
      ? (OmnistoreManager) BindingLookup.lookup(BindingKeys.OMNISTORE_MANAGER, injector)
      : injector.getInstance(OmnistoreManager.class);
  }
}
