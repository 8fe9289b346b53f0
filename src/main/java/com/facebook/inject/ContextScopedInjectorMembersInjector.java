/*
 * Members injector that fills a ContextScopedInjector's viewer-context and alternate
 * viewer-context providers. Both come from ServiceModule, with this members injector passed as the
 * Injector2 argument.
 */
package com.facebook.inject;

public final class ContextScopedInjectorMembersInjector extends MembersInjector {
  @Override
  public final void injectMembers(Object obj) {
    inject((ContextScopedInjector) obj);
  }

  private void inject(ContextScopedInjector instance) {
    ContextScopedInjector.reset();
    ContextScopedInjector.setProviders(instance, ServiceModule.viewerContextProvider(this),
        ServiceModule.alternateViewerContextProvider(this));
  }

  /**
   * The class holds no state, so any two instances compare equal.
   */
  @Override
  public final boolean equals(Object obj) {
    return obj instanceof ContextScopedInjectorMembersInjector;
  }
}
