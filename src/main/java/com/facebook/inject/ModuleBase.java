/*
 * Base of modules written against a stored binder. The framework's configure(binder) holds the
 * binder only while the subclass's configure() runs, so the bind helpers work only inside it.
 */
package com.facebook.inject;

import java.lang.annotation.Annotation;

/**
 * Base of the modules: configure() declares the bindings into getBinder().
 */
public abstract class ModuleBase implements ContactListAdapter {
  private ModuleBinder binder;

  @Override
  public final void configure(ModuleBinder binder) {
    this.binder = binder;
    try {
      configure();
    } finally {
      // Cleared in finally, so even after configure throws, a later bind call fails with
      // IllegalStateException rather than writing into a stale binder.
      this.binder = null;
    }
  }

  protected abstract void configure();

  protected ModuleBinder getBinder() {
    if (binder == null) {
      throw new IllegalStateException("The binder is only available during configure()");
    }
    return binder;
  }

  protected <T> com.facebook.inject.binder.AnnotatedBindingBuilder<T> bind(Class<T> type) {
    return getBinder().bind(type);
  }

  protected void bindScope(Class<? extends Annotation> scopeAnnotation, Scope scope) {
    getBinder().bindScope(scopeAnnotation, scope);
  }
}
