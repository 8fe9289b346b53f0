/*
 * Resolves the application Context for the current injection. It reads the context on top of the
 * owning module's injector thread stack and returns that context's getApplicationContext;
 * ServiceModule binds it to @ForAppContext Context.
 */
package com.facebook.inject;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint({"ExplicitComplexProvider"})
final class ApplicationContextProvider extends AutoProvider {
  final ServiceModule module;

  ApplicationContextProvider(ServiceModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return applicationContext();
  }

  private Context applicationContext() {
    Context nonNullContext = module.injector.getInjectorThreadStack().getContext();
    // An empty stack means the lookup ran outside any context push, and the call fails with a bare
    // RuntimeException.
    if (nonNullContext == null) {
      throw new RuntimeException();
    }
    nonNullContext = nonNullContext.getApplicationContext();
    return nonNullContext;
  }
}
