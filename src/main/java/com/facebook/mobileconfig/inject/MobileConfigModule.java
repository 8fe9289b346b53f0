/*
 * Defines how the MobileConfig manager and its delegating holder are created and looked up. The
 * create factories build new instances, and each manager gets a Clock, a holder and a flag that is
 * false for the unqualified pair and true for the qualified one. The provide methods lazily build
 * one instance each and cache it in a volatile static field with double-checked locking. The get
 * methods fetch a binding from either the static lookup table or the runtime injector, depending
 * on BindingFlags.STATIC_DI_ENABLED. configure hands registration to MobileConfigBindings.
 */
package com.facebook.mobileconfig.inject;

import com.facebook.common.time.Clock;
import com.facebook.inject.ProviderBinding;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.inject.ScopeGuard;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

import javax.inject.Provider;
import javax.inject.Singleton;

public class MobileConfigModule extends ModuleBase {
  /**
   * Volatile so that the unlocked null check in provideManager sees a fully built manager once
   * another thread publishes it.
   */
  private volatile static ShadowConfigReader cachedManager;
  @Singleton static ShadowConfigReader createManager(Clock clock, DelegatingMobileConfigManagerHolder holder) {
    return new MobileConfigManagerImpl(clock, holder, false);
  }
  /**
   * The outer check skips locking once a manager is cached, and the check is repeated via
   * ScopeGuard.enter under the lock. When enter returns null, nothing is built and the cached
   * field, which may still be null, is returned.
   */
  public static final ShadowConfigReader provideManager(Injector2 injector) {
    if (cachedManager == null) {
      synchronized (ShadowConfigReader.class) {
        ScopeGuard guard = ScopeGuard.enter(cachedManager, injector);
        if (guard != null) {
          try {
            Injector applicationInjector = injector.getApplicationInjector();
            // Dependencies come from the application injector rather than the caller's injector.
            cachedManager = createManager(getClock(applicationInjector), getHolder(applicationInjector));
          } finally {
            // Closing in finally releases the guard even if a lookup or createManager throws. In
            // that case cachedManager stays null and a later call tries again.
            guard.close();
          }
        }
      }
    }
    return cachedManager;
  }
  
  private volatile static DelegatingMobileConfigManagerHolder cachedHolder;
  @Singleton static DelegatingMobileConfigManagerHolder createHolder() {
    return new DelegatingMobileConfigManagerHolder();
  }
  public static final DelegatingMobileConfigManagerHolder provideHolder(Injector2 injector) {
    if (cachedHolder == null) {
      // The unqualified and qualified holder providers lock the same class object, so their
      // first-time initializations are serialized against each other.
      synchronized (DelegatingMobileConfigManagerHolder.class) {
        ScopeGuard guard = ScopeGuard.enter(cachedHolder, injector);
        if (guard != null) {
          try {
            injector.getApplicationInjector();
            cachedHolder = createHolder();
          } finally {
            guard.close();
          }
        }
      }
    }
    return cachedHolder;
  }
  
  private volatile static DelegatingMobileConfigManagerHolder cachedQualifiedHolder;
  
  @MobileConfigQualifier
  @Singleton
  static ShadowConfigReader createQualifiedManager(Clock clock,
      @MobileConfigQualifier DelegatingMobileConfigManagerHolder holder) {
    return new MobileConfigManagerImpl(clock, holder, true);
  }
  
  @MobileConfigQualifier
  @Singleton
  static DelegatingMobileConfigManagerHolder createQualifiedHolder() {
    return new DelegatingMobileConfigManagerHolder();
  }
  
  public static final DelegatingMobileConfigManagerHolder provideQualifiedHolder(Injector2 injector) {
    if (cachedQualifiedHolder == null) {
      synchronized (DelegatingMobileConfigManagerHolder.class) {
        ScopeGuard guard = ScopeGuard.enter(cachedQualifiedHolder, injector);
        if (guard != null) {
          try {
            injector.getApplicationInjector();
            cachedQualifiedHolder = createQualifiedHolder();
          } finally {
            guard.close();
          }
        }
      }
    }
    return cachedQualifiedHolder;
  }
  
  public static final DelegatingMobileConfigManagerHolder getQualifiedHolder(Injector2 injector) {
    // When the flag is set, the binding comes from the static table under
    // BindingKeys.QUALIFIED_HOLDER. Otherwise the runtime injector resolves the holder type
    // together with the MobileConfigQualifier annotation.
    if (BindingFlags.STATIC_DI_ENABLED) {
      return (DelegatingMobileConfigManagerHolder) BindingLookup.lookup(BindingKeys.QUALIFIED_HOLDER, injector);
    } else {
      return injector.getInstance(DelegatingMobileConfigManagerHolder.class, MobileConfigQualifier.class);
    }
  }
  
  public static final Clock getClock(Injector2 injector) {
    if (BindingFlags.STATIC_DI_ENABLED) {
      return (com.facebook.common.time.Clock) BindingLookup.lookup(BindingKeys.CLOCK, injector);
    } else {
      return injector.getInstance(com.facebook.common.time.Clock.class);
    }
  }
  public static final ShadowConfigReader getManager(Injector2 injector) {
    if (BindingFlags.STATIC_DI_ENABLED) {
      return (ShadowConfigReader) BindingLookup.lookup(BindingKeys.MANAGER, injector);
    } else {
      return injector.getInstance(ShadowConfigReader.class);
    }
  }
  public static final DelegatingMobileConfigManagerHolder getHolder(Injector2 injector) {
    if (BindingFlags.STATIC_DI_ENABLED) {
      return (DelegatingMobileConfigManagerHolder) BindingLookup.lookup(BindingKeys.HOLDER, injector);
    } else {
      return injector.getInstance(DelegatingMobileConfigManagerHolder.class);
    }
  }
  
  /**
   * Returns a Provider for the unqualified manager rather than an instance. Both branches key on
   * that same unqualified binding.
   */
  public static final Provider getManagerProvider(Injector2 injector) {
    if (BindingFlags.STATIC_DI_ENABLED) {
      return new ProviderBinding<>(BindingKeys.MANAGER, injector);
    } else {
      return injector.getProvider(ShadowConfigReader.class);
    }
  }

  @Override
  protected void configure() {
    MobileConfigBindings.registerBindings(getBinder());
  }
}
