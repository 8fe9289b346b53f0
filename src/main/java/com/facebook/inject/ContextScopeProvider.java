/*
 * Supplies the default ContextScope binding by delegating each get to ServiceModule.contextScope.
 */
package com.facebook.inject;

public final class ContextScopeProvider extends AutoProvider {
  @Override
  public final Object get() {
    return contextScope();
  }

  private static ContextScope contextScope() {
    return ServiceModule.contextScope();
  }
}
