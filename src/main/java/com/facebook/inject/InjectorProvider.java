/*
 * Provider that returns the injector from ServiceModule's static accessor.
 */
package com.facebook.inject;

public final class InjectorProvider extends AutoProvider {
  @Override
  public final Object get() {
    return injector();
  }

  private static Injector injector() {
    // Delegates to ServiceModule.getInjector, which throws when called directly.
    return ServiceModule.getInjector();
  }
}
