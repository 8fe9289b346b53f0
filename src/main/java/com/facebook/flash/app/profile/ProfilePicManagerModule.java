/*
 * configure pulls in the executor module, then binds the manager to its provider in singleton
 * scope. provideMainExecutor is the lookup that provider uses to get the main-thread executor.
 */
package com.facebook.flash.app.profile;

import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

import java.util.concurrent.ExecutorService;

import javax.inject.Singleton;

/**
 * Binds the badge manager, one per application.
 */
public class ProfilePicManagerModule extends ModuleBase {

  @Override
  protected void configure() {
    // Declares ExecutorModule as a requirement of this module.
    getBinder().require(ExecutorModule.class);
    getBinder().bind(ProfilePicManager.class)
        .toProvider(new ProfilePicManagerProvider())
        .inScope(Singleton.class);
  }

  public static final ExecutorService provideMainExecutor(Injector2 injector) {
    // With the static binding flag on, the executor comes from the static key lookup; otherwise it
    // comes from the injector by type and the MainThread annotation. Either way the result is cast
    // to ExecutorService.
    return (ExecutorService) (BindingFlags.enabled
        ? BindingLookup.lookup(BindingKeys.MAIN_THREAD_EXECUTOR, injector)
        : injector.getInstance(ExecutorService.class, MainThread.class));
  }
}
