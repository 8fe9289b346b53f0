/*
 * Registers ErrorReporter as a binding key and installs ServiceModule, without attaching any
 * provider here.
 */
package com.facebook.common.error;

import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

final class ErrorModuleBindings {
  static void bind(ModuleBinder binder) {
    binder.addKey(ErrorReporter.class);
    binder.install(ServiceModule.class);
  }
}
