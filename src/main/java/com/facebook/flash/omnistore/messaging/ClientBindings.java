/*
 * Declares the modules that must be present and how MessagingClient is supplied when
 * OmnistoreModule configures itself.
 */
package com.facebook.flash.omnistore.messaging;

import com.facebook.common.module.CommonModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.omnistore.OmnistoreModule2;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

import javax.inject.Singleton;

/**
 * Contains binding definitions for client-wide injections.
 */
/* package */ final class ClientBindings {

  /**
   * Register all client bindings.
   */
  static void registerBindings(ModuleBinder binder) {
    binder.require(CommonModule.class);
    binder.require(ExecutorModule.class);
    binder.require(FlashModule.class);
    binder.require(OmnistoreModule2.class);
    binder.require(ServiceModule.class);
    // Requests for MessagingClient go through MessagingClientProvider, and the singleton scope
    // reuses one built client rather than building one per request.
    binder.bind(MessagingClient.class).toProvider(new MessagingClientProvider()).in(Singleton.class);
  }
}
