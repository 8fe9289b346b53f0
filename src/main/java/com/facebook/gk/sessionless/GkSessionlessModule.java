/*
 * Wires the sessionless gatekeeper objects into injection. configure hands all bindings to
 * SessionlessModuleBindings, the provide methods build the gatekeeper, the named store and the
 * GatekeeperManager, and the static getters serve them. getGatekeeper, getNamedStore and
 * getGatekeeperManager each cache one instance in a volatile static field, using a null check,
 * then a class lock, then a ScopeGuard. The manager gets its dependencies through the qualified
 * lookups, not from the cached fields. Each lookup method switches on BindingFlags.enabled between
 * the BindingLookup/ProviderBinding path and the Injector2 getInstance/getProvider path.
 */
package com.facebook.gk.sessionless;

import android.content.Context;

import com.facebook.staticdi.BindingFactory;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.facebook.inject.ModuleBase;
import com.facebook.inject.InjectableComponent;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ProviderBinding;
import com.facebook.inject.ScopeGuard;
import com.facebook.gk.named.NamedGatekeeperStore;
import com.facebook.gk.store.GatekeeperManager;
import com.facebook.gk.store.GatekeeperStore;
import com.facebook.gk.store.GatekeeperWriter;
import com.facebook.proguard.annotations.DoNotStrip;

@DoNotStrip
public class GkSessionlessModule extends ModuleBase {
  @Override
  protected void configure() {
    SessionlessModuleBindings.bind(getBinder());
  }

  /**
   * Creates the shared gatekeeper on first call. The unlocked null check skips the lock once the
   * field is set, and because the field is volatile, a reader that sees a non-null value sees a
   * fully built object.
   */
  public static final com.facebook.gk.store.Gatekeeper getGatekeeper(Injector2 injector) {
    if (gatekeeperSingleton == null) {
      synchronized (com.facebook.gk.store.Gatekeeper.class) {
        ScopeGuard guard = ScopeGuard.enter(gatekeeperSingleton, injector);
        // No guard means the singleton is already being created or set
        if (guard != null) {
          try {
            // The application injector is fetched but its result is unused, since
            // provideGatekeeper takes no arguments.
            injector.getApplicationInjector();
            gatekeeperSingleton = com.facebook.gk.sessionless.GkSessionlessModule.provideGatekeeper();
          } finally {
            // exit sits in finally, so the guard is released even if creation throws. In that case
            // the field stays null and the next call tries again.
            guard.exit();
          }
        }
      }
    }
    // Returns null if the guard was refused before any instance had been stored.
    return gatekeeperSingleton;
  }
  
  /**
   * Follows the same caching pattern as getGatekeeper, locking on GatekeeperManager.class.
   */
  public static final GatekeeperManager getGatekeeperManager(Injector2 injector) {
    if (gatekeeperManager == null) {
      synchronized (GatekeeperManager.class) {
        ScopeGuard guard = ScopeGuard.enter(gatekeeperManager, injector);
        if (guard != null) {
          try {
            // The dependencies are resolved through the application injector rather than the
            // injector passed in.
            Injector applicationInjector = injector.getApplicationInjector();
            gatekeeperManager = com.facebook.gk.sessionless.GkSessionlessModule.provideGatekeeperManager(getContext(applicationInjector), getGatekeeperInstance(applicationInjector), getNamedStoreInstance(applicationInjector));
          } finally {
            guard.exit();
          }
        }
      }
    }
    return gatekeeperManager;
    
  }
  
  /**
   * Follows the same caching pattern again, locking on GatekeeperStore.class, with a store that
   * needs no dependencies.
   */
  public static final GatekeeperStore getNamedStore(Injector2 injector) {
    if (namedStore == null) {
      synchronized (GatekeeperStore.class) {
        ScopeGuard guard = ScopeGuard.enter(namedStore, injector);
        if (guard != null) {
          try {
            injector.getApplicationInjector();
            namedStore = com.facebook.gk.sessionless.GkSessionlessModule.provideNamedStore();
          } finally {
            guard.exit();
          }
        }
      }
    }
    return namedStore;

  }
  
  /**
   * Each call returns a new instance; the shared one is the instance cached by getGatekeeper.
   */
  @GatekeeperQualifier
  @javax.inject.Singleton
  static com.facebook.gk.store.Gatekeeper provideGatekeeper() {
    return new SessionlessGatekeeper();
  }

  /**
   * A null context throws on getApplicationContext, and build rejects a null gatekeeper through
   * checkArgument. newBuilder has already turned on sessionless mode, so the manager's files go
   * under sessionless_gatekeepers and it gets no file writer.
   */
  @GatekeeperQualifier
  @javax.inject.Singleton
  static GatekeeperManager provideGatekeeperManager(Context context, @GatekeeperQualifier com.facebook.gk.store.Gatekeeper gatekeeper, @GatekeeperQualifier GatekeeperStore store) {
    return GatekeeperManager.newBuilder(context.getApplicationContext())
        .setGatekeeper(gatekeeper)
        .setStore(store)
        .build();
  }
  
  /**
   * The name is a fixed string, so every store made here carries the same name.
   */
  @GatekeeperQualifier
  @javax.inject.Singleton
  static GatekeeperStore provideNamedStore() {
    return new NamedGatekeeperStore("SessionlessGatekeeperStore");
  }
  
  /**
   * These are the cached singletons written by the getters above; volatile makes the unlocked
   * first null check sound.
   */
  private static volatile GatekeeperManager gatekeeperManager;
  private static volatile com.facebook.gk.store.Gatekeeper gatekeeperSingleton;
  private static volatile GatekeeperStore namedStore;
  /**
   * With BindingFlags.enabled this wraps the static binding key in a ProviderBinding; otherwise
   * the injector supplies the qualified provider. SessionlessModuleBindings maps this writer to
   * the qualified GatekeeperManager.
   */
  public static final javax.inject.Provider getGatekeeperWriterProvider(Injector2 injector) {
    if (BindingFlags.enabled) return new ProviderBinding<GatekeeperWriter>(BindingKeys.GATEKEEPER_WRITER, injector);
    return injector.getProvider(GatekeeperWriter.class, GatekeeperQualifier.class);
  }
  public static final javax.inject.Provider getGatekeeperProvider(Injector2 injector) {
    if (BindingFlags.enabled) return new ProviderBinding<com.facebook.gk.store.Gatekeeper>(BindingKeys.GATEKEEPER, injector);
    return injector.getProvider(com.facebook.gk.store.Gatekeeper.class, GatekeeperQualifier.class);
  }
  public static final GatekeeperStore getNamedStoreInstance(Injector2 injector) {
    if (BindingFlags.enabled) return (GatekeeperStore) BindingLookup.get(BindingKeys.GATEKEEPER_STORE, injector);
    return injector.getInstance(GatekeeperStore.class, GatekeeperQualifier.class);
  }
  public static final com.facebook.gk.store.Gatekeeper getGatekeeperInstance(Injector2 injector) {
    if (BindingFlags.enabled) return (com.facebook.gk.store.Gatekeeper) BindingLookup.get(BindingKeys.GATEKEEPER, injector);
    return injector.getInstance(com.facebook.gk.store.Gatekeeper.class, GatekeeperQualifier.class);
  }
  /**
   * This context lookup is unqualified, unlike the gatekeeper and store lookups above it.
   */
  public static final Context getContext(Injector2 injector) {
    if (BindingFlags.enabled) return (Context) BindingLookup.get(BindingKeys.CONTEXT, injector);
    return injector.getInstance(Context.class);
  }

  /**
   * An injectable holder that exposes the qualified GatekeeperWriter. Its provider fields start
   * unset and are filled in by SelendroidInjectorBinding.
   */
  @DoNotStrip
  public static class GkSessionlessModuleSelendroidInjector implements InjectableComponent {
    @DoNotStrip
    public GkSessionlessModuleSelendroidInjector(Context injector) {
      // This runs the members injection that fills the providers. Until it has run,
      // getGatekeeperWriter would call BindingFactory.unset().
      Injector.inject(GkSessionlessModuleSelendroidInjector.class, this, injector);
    }

    @DoNotStrip
    public GatekeeperWriter getGatekeeperWriter() {
      return gatekeeperWriterProvider.get();
    }

    /**
     * volatile, so providers set during injection are visible to threads that later call
     * getGatekeeperWriter.
     */
    @GatekeeperQualifier
    volatile javax.inject.Provider<GatekeeperWriter> gatekeeperWriterProvider = BindingFactory.unset();
    @GatekeeperQualifier
    volatile javax.inject.Provider<com.facebook.gk.store.Gatekeeper> gatekeeperProvider = BindingFactory.unset();
    /**
     * SelendroidInjectorBinding calls this; note that the gatekeeper provider comes before the
     * writer provider.
     */
    static void setProviders(GkSessionlessModuleSelendroidInjector instance, javax.inject.Provider gatekeeperProvider, javax.inject.Provider gatekeeperWriterProvider)
    {
      instance.gatekeeperProvider = gatekeeperProvider;
      instance.gatekeeperWriterProvider = gatekeeperWriterProvider;
    }    
  }

}
