/*
 * Implements the ContextScoped scope. scope wraps providers in ScopedProvider, and enterScope and
 * exitScope push and pop a per-Context ContextScopedInjector on an InjectorThreadStack. Injectors
 * are created lazily by a weak-keyed cache, so a Context maps to the same injector while it stays
 * alive. setInjector must run before getThreadStack or the first cache load, since both read the
 * injector field.
 */
package com.facebook.inject;

import android.app.Application;
import android.content.Context;

import com.facebook.common.identitymap.IdentityStore;
import com.facebook.common.util.context.ContextUtils;

import java.lang.annotation.Annotation;

import javax.inject.Provider;
import com.google.common.cache.LoadingCache;

/**
 * A stateful object that manages context scoped singletons.
 */
public class ContextScope implements InjectorAware, Scope {
  /**
   * Passing this during field initialization works because ContextInjectorFunction reads injector
   * only later, when a Context is first loaded.
   */
  private final LoadingCache<Context, ContextScopedInjector> contextCache =
      new ContextLoadingCache<ContextScopedInjector>(
          new ContextInjectorFunction(this));

  // package private
  Injector injector;
  private final Context context;

  public ContextScope(Context context) {
    this.context = context;
  }

  @Override
  public final void setInjector(Injector injector) {
    this.injector = injector;
  }

  public final Context getContext() {
    return context;
  }

  public final InjectorThreadStack getThreadStack() {
    return injector.getInjectorThreadStack();
  }

  @Override
  public final <T> Provider<T> scope(Provider<T> unscoped) {
    return new ScopedProvider<T>(this, unscoped);
  }

  @Override
  public Class<? extends Annotation> annotationType() {
    return ContextScoped.class;
  }

  /**
   * Enter the given context scope object for the provided context.
   *
   * @param context the context for the scope.
   * @param stack stack into which scoped injector is pushed.
   */
  public final void enterScope(Context context, InjectorThreadStack stack) {
    // getUnchecked reuses the cached injector for this Context or creates one through
    // ContextInjectorFunction; loader failures surface as unchecked exceptions.
    ContextScopedInjector scopedInjector = contextCache.getUnchecked(context);
    stack.pushInjector(scopedInjector);
  }

  /**
   * Exit the given context scope object.
   */
  public static void exitScope(InjectorThreadStack stack) {
    // Static and context-free: it pops whatever injector is on top, so calls must pair with
    // enterScope in LIFO order.
    stack.popInjector();
  }

  /**
   * Walks the context chain for a context that is an IdentityStore and returns it. With no such
   * context but an Application in the chain, it returns null, and callers then memoize on their
   * own object. With neither, it throws ProvisioningException.
   */
  public static IdentityStore getIdentityStore(Context context) {
    IdentityStore propertyBag = null;
    propertyBag = ContextUtils.findContextOfType(context, IdentityStore.class);
    if (propertyBag == null) {
      if (((Application) ContextUtils.findContextOfType(context, Application.class)) != null) {
        propertyBag = null;
      } else {
        throw new ProvisioningException(
            "Context chain contains neither an Application nor a context which implements PropertyBag");
      }
    }
    return propertyBag;
  }
}
