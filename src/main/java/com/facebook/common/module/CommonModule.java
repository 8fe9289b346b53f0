/*
 * Groups the common bindings so that an injector can install them as one module. configure
 * installs the submodules in order through the binder.
 */
package com.facebook.common.module;

import com.facebook.common.error.ErrorProviders;
import com.facebook.common.json.JsonModule;
import com.facebook.common.processinfo.ProcessModule;
import com.facebook.common.systemservice.SystemServiceLocator;
import com.facebook.common.time.TimeModule;
import com.facebook.inject.ModuleBase;

/**
 * The common library as one module: system services, process info, error reporting, JSON and
 * the clock.
 */
public class CommonModule extends ModuleBase {

  @Override
  protected void configure() {
    // Each install pulls in the bindings of the class named.
    getBinder().install(SystemServiceLocator.class);
    getBinder().install(ProcessModule.class);
    getBinder().install(ErrorProviders.class);
    getBinder().install(JsonModule.class);
    getBinder().install(TimeModule.class);
  }
}
