/*
 * Provides @ForWindowedContext Context: takes the context on top of the module's injector thread
 * stack and rejects it when it cannot reach a window.
 */
package com.facebook.inject;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Service;
import android.content.Context;

import com.facebook.common.util.context.ContextUtils;

@SuppressLint({"ExplicitComplexProvider"})
final class WindowedContextProvider extends AutoProvider {
  final ServiceModule module;

  WindowedContextProvider(ServiceModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return windowedContext();
  }

  private Context windowedContext() {
    Context nonNullContext = module.injector.getInjectorThreadStack().getContext();
    if (nonNullContext == null) {
      throw new RuntimeException();
    }
    // The type check runs on the result of ContextUtils.unwrap, but the context returned is the
    // one read from the stack, not the unwrapped one.
    Context contextToCheck = ContextUtils.unwrap(nonNullContext);
    if (contextToCheck == null) {
      throw new RuntimeException();
    }
    // A Service or Application throws ProvisioningException; any other context type, such as an
    // Activity, passes.
    if ((contextToCheck instanceof Service)
        || (contextToCheck instanceof Application)) {
      throw new ProvisioningException(
          "Can't inject @ForWindowedContext Context. The Context initiating the current injection chain doesn't have access to a window.");
    }
    return nonNullContext;
  }
}
