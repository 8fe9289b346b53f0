/*
 * Wires error reporter types into the injector: ErrorReporter resolves through
 * ErrorReporterProvider, which asks for the DefaultErrorReporter binding served by
 * DefaultErrorReporterProvider.
 */
package com.facebook.common.error;

import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

final class ErrorBindings {
  static void bind(ModuleBinder binder) {
    binder.install(ServiceModule.class);
    binder.bindInterface(ErrorReporter.class).toProvider(new ErrorReporterProvider());
    binder.bind(DefaultErrorReporter.class).toProvider(new DefaultErrorReporterProvider());
  }
}
