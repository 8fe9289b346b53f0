/*
 * Delegating injector tied to one Context. Each getInstance, provider get, injectInstance and
 * assisted-provider lookup pushes the context and then this injector onto the thread stack, runs
 * the call on the wrapped injector, and pops both in a finally. enter and exit expose the same
 * push and pop as an InboxListener pair, with the stack as the token. ContextInjectorFunction
 * creates one per Context, and ContextScopedInjectorMembersInjector fills the two viewer-context
 * provider fields.
 */
package com.facebook.inject;

import android.content.Context;

import com.facebook.auth.viewercontext.AlternateViewerContextQualifier;
import com.facebook.auth.viewercontext.ViewerContext;
import com.facebook.auth.viewercontext.ViewerContextQualifier;
import com.facebook.staticdi.BindingFactory;

import javax.inject.Provider;

/**
 * Injector bound to a Context; each lookup runs with that context and this injector pushed onto
 * the injector thread stack.
 */
public class ContextScopedInjector extends DelegatingInjector implements ScopeAwareInjector, InboxListener {
  /**
   * The wrapped injector, also handed to the DelegatingInjector superclass; lookups go through its
   * scope-unaware view.
   */
  private final Injector injector;
  private final Context context;
  /**
   * Start as empty providers until setProviders assigns the real ones; volatile makes that
   * assignment visible to other threads without locking.
   */
  @ViewerContextQualifier
  volatile Provider<ViewerContext> viewerContextProvider =
      BindingFactory.emptyProvider();
  @AlternateViewerContextQualifier
  volatile Provider<ViewerContext> alternateViewerContextProvider =
      BindingFactory.emptyProvider();

  private boolean initialized;

  public ContextScopedInjector(Injector injector, Context context) {
    super(injector);
    this.initialized = false;
    this.injector = injector;
    this.context = context;
  }

  @Override
  public final Object enter() {
    return enterScope();
  }

  static void reset() {
  }

  @Override
  public <T> T getInstance(Key<T> key) {
    // Scope the call
    ContextScopedInjector injector =
        this;
    // Pushes before the delegate call and pops in finally, so the stack stays balanced even when
    // the lookup throws.
    InjectorThreadStack stack = injector.enterScope();
    try {
      return this.injector
          .getScopeUnawareInjector()
          .getInstance(key);
    } finally {
      exitScope(stack);
    }
  }

  /**
   * Returns a provider whose lookups run inside this injector's scope.
   */
  @Override
  public <T> Provider<T> getProvider(Key<T> key) {
    // The returned provider enters this scope on each get call, not when it is created.
    return wrapInScope(injector.getScopeUnawareInjector().getProvider(key));
  }

  /**
   * Get a lazy ref to an object.
   */
  @Override
  public <T> Lazy<T> getLazy(Key<T> key) {
    // Unlike getProvider, the raw provider is not wrapped here; it is handed to LazyProviders.of
    // together with this injector.
    return LazyProviders.of(
        injector.getScopeUnawareInjector().getProvider(key),
        this);
  }

  @Override
  public final Context getContext() {
    return context;
  }

  /**
   * Static setter used by ContextScopedInjectorMembersInjector; the raw Provider arguments are
   * assigned without type checks.
   */
  static void setProviders(ContextScopedInjector instance,
    Provider viewerContextProvider,
    Provider alternateViewerContextProvider) {
  instance.viewerContextProvider = viewerContextProvider;
  instance.alternateViewerContextProvider = alternateViewerContextProvider;
}

  @Override
  @Deprecated
  public ScopeAwareInjector getScopeAwareInjector() {
    // Returns itself, so scope-aware callers see this injector's context.
    return this;
  }

  @Override
  public final void exit(Object o) {
    // Expects the stack token returned by enter; any other object fails with ClassCastException.
    exitScope((InjectorThreadStack) o);
  }

  private <T> Provider<T> wrapInScope(final Provider<T> provider) {
    return new Provider<T>() {
      @Override
      public T get() {
        InjectorThreadStack stack = enterScope();
        try {
          return (provider).get();
        } finally {
          exitScope(stack);
        }
      }
    };
  }

  @Override
  protected final <T> void injectInstance(Class<T> classKey, T toBeBound) {
    Injector injector = this.injector;
    InjectorThreadStack stack = enterScope();
    try {
      injector.injectInstance(classKey, toBeBound);
    } finally {
      exitScope(stack);
    }
  }

  @Override
  @Deprecated
  public <T> AssistedProvider<T> getOnDemandAssistedProviderForStaticDi(
      Class<? extends AssistedProvider<T>> classKey) {
    Injector injector = this.injector;
    InjectorThreadStack stack = enterScope();
    try {
      return injector.getOnDemandAssistedProviderForStaticDi(classKey);
    } finally {
      exitScope(stack);
    }
  }

  /**
   * Pops in the reverse of enterScope's push order: the injector first, then the context.
   */
  private static void exitScope(InjectorThreadStack stack) {
    stack.popInjector();
    stack.popContext();
  }

  /**
   * Returns the stack so the caller can pass it back to exitScope or exit.
   */
  public final InjectorThreadStack enterScope() {
    InjectorThreadStack stack = getInjectorThreadStack();
    stack.pushContext(getContext());
    stack.pushInjector(this);
    return stack;
  }
}
