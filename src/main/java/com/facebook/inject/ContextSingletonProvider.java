/*
 * Provides the plain Context binding that ServiceModule installs. It returns the context on top of
 * the module's injector thread stack and throws if none is pushed.
 */
package com.facebook.inject;

import android.content.Context;

final class ContextSingletonProvider extends AutoProvider {
  final ServiceModule module;

  ContextSingletonProvider(ServiceModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return context();
  }

  private Context context() {
    Context nonNullContext;
    nonNullContext = module.injector.getInjectorThreadStack().getContext();
    if (nonNullContext == null) {
      throw new RuntimeException();
    }
    // Rejects a non-application context while InjectionState has flag 1 set, the state the message
    // ties to singleton creation. An application context passes, since it equals its own
    // getApplicationContext.
    if (nonNullContext != nonNullContext.getApplicationContext()
        && InjectionState.get().hasFlag((byte) 1)) {
      throw new ProvisioningException(
          "Should not call getContext in singleton creation. Can lead to memory leaks.");
    }
    return nonNullContext;
  }
}
