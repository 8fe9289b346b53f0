/*
 * Module that binds a given injector, singleton scope, context scope and context. configure first
 * installs CoreBindings' defaults, then binds the Injector, SingletonScope and ContextScope
 * instances and maps @Singleton and @ContextScoped to those scopes. It also binds plain,
 * @ForAppContext and @ForWindowedContext Context to providers that read the injector's thread
 * stack, so a context must be on the stack at lookup time. pushContext puts the constructor's
 * context there.
 */
package com.facebook.inject;

import android.annotation.SuppressLint;
import android.content.Context;

import com.facebook.auth.viewercontext.AlternateViewerContextQualifier;
import com.facebook.auth.viewercontext.ViewerContext;
import com.facebook.auth.viewercontext.ViewerContextQualifier;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.stubs.support.StubErrors;

import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * A module which wraps an injector and context scope.
 */
public class ServiceModule extends ModuleBase {
  /**
   * Package-visible so the context providers can reach its thread stack.
   */
  final Injector injector;
  private final SingletonScope singletonScope;
  private final ContextScope contextScope;
  private final Context context;

  protected ServiceModule(
      Injector injector,
      SingletonScope singletonScope,
      ContextScope contextScope,
      Context context) {
    this.injector = injector;
    this.singletonScope = singletonScope;
    this.contextScope = contextScope;
    this.context = context;
  }

  /**
   * Pushes the context that was passed into the constructor onto the injection context stack.
   */
  public final void pushContext() {
    injector.getInjectorThreadStack().pushContext(context);
  }

  @Override
  @SuppressLint({"NontrivialConfigureMethod"})
  protected void configure() {
    // Defaults go in first; the explicit binds below repeat the Context and ContextScope keys
    // without setDefault.
    CoreBindings.install(getBinder());
    bind(Injector.class).toInstance(injector);
    bindScope(Singleton.class, singletonScope);
    bind(SingletonScope.class).toInstance(singletonScope);
    bindScope(ContextScoped.class, contextScope);
    bind(ContextScope.class).toInstance(contextScope);
    // Each provider keeps this module and resolves the context on every get, not at configure
    // time.
    bind(Context.class).toProvider(new ContextSingletonProvider(this));
    bind(Context.class).annotatedWith(ForAppContext.class)
        .toProvider(new ApplicationContextProvider(this));
    bind(Context.class).annotatedWith(ForWindowedContext.class)
        .toProvider(new WindowedContextProvider(this));
  }

  static Injector getInjector() {
    throw StubErrors.notImplemented();
  }

  @AlternateViewerContextQualifier
  static ViewerContext qualifiedAlternateViewerContext() {
    throw StubErrors.notImplemented();
  }

  public static final ViewerContext alternateViewerContext() {
    return qualifiedAlternateViewerContext();
  }

  @ViewerContextQualifier
  static ViewerContext qualifiedViewerContext() {
    throw StubErrors.notImplemented();
  }

  public static final ViewerContext viewerContext() {
    return qualifiedViewerContext();
  }

  static ContextScope contextScope() {
    throw StubErrors.notImplemented();
  }

  static Context getContext() {
    throw StubErrors.notImplemented();
  }

  @ForAppContext
  static Context getApplicationContext() {
    throw StubErrors.notImplemented();
  }

  public static final Object createRegistry() {
    throw StubErrors.notImplemented();
  }

  public static final Object createFactory() {
    throw StubErrors.notImplemented();
  }

  /**
   * When BindingFlags.useBindingIds is set, returns a ProviderBinding for the precomputed
   * alternate id. Otherwise it asks the injector for the ViewerContext provider under the
   * alternate qualifier.
   */
  public static final Provider alternateViewerContextProvider(Injector2 injector) {
    if (BindingFlags.useBindingIds) {
      return new ProviderBinding<>(BindingKeys.alternateViewerContextId, injector);
    }
    return injector.getProvider(ViewerContext.class, AlternateViewerContextQualifier.class);
  }

  /**
   * Same choice as above, using the primary viewer-context id and qualifier.
   */
  public static final Provider viewerContextProvider(Injector2 injector) {
    if (BindingFlags.useBindingIds) {
      return new ProviderBinding<>(BindingKeys.viewerContextId, injector);
    }
    return injector.getProvider(ViewerContext.class, ViewerContextQualifier.class);
  }
}
