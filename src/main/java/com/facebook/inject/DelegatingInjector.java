/*
 * Forwards every lookup to a held Injector2, so a provider can resolve its dependencies without
 * knowing which injector installed it. The delegate comes from the constructor or from
 * setInjector. Every other method goes through getInjector, which throws ProvisioningException
 * while the delegate is unset.
 */
package com.facebook.inject;

import com.facebook.staticdi.BindingTable;

import java.util.Set;

import javax.inject.Provider;

/**
 * An injector that answers through another one. Generated providers and members injectors get
 * theirs when their binding is installed; the others are given it when they are built.
 */
public abstract class DelegatingInjector extends Injector implements InjectorAware {
  private Injector2 injector;

  protected DelegatingInjector() {
  }

  protected DelegatingInjector(Injector2 injector) {
    this.injector = injector;
  }

  @Override
  public void setInjector(Injector injector) {
    // A later call replaces the delegate, so lookups follow the latest injector.
    this.injector = injector;
  }

  /**
   * The injector this one answers through.
   */
  protected final Injector2 getInjector() {
    if (injector == null) {
      throw new ProvisioningException(
          getClass().getName() + " was used before its binding was installed in an injector");
    }
    return injector;
  }

  @Override
  public <T> T getInstance(Key<T> key) {
    return getInjector().getInstance(key);
  }

  @Override
  public <T> Provider<T> getProvider(Key<T> key) {
    return getInjector().getProvider(key);
  }

  @Override
  public <T> Lazy<T> getLazy(Key<T> key) {
    return getInjector().getLazy(key);
  }

  @Override
  public <T> Set<T> getSet(Key<T> key) {
    // The key is split into type and annotation, the form that Injector2's getSet takes.
    return getInjector().getSet(key.getType(), key.getAnnotationType());
  }

  @Override
  public Injector getApplicationInjector() {
    return getInjector().getApplicationInjector();
  }

  @Override
  public InjectorThreadStack getInjectorThreadStack() {
    return getInjector().getInjectorThreadStack();
  }

  @Override
  public ScopeAwareInjector getScopeAwareInjector() {
    return getInjector().getScopeAwareInjector();
  }

  @Override
  public Injector getScopeUnawareInjector() {
    Injector2 delegate = getInjector();
    // A delegate that is a full Injector answers directly; any other Injector2 falls back to its
    // application injector's scope-unaware injector.
    return delegate instanceof Injector
        ? ((Injector) delegate).getScopeUnawareInjector()
        : delegate.getApplicationInjector().getScopeUnawareInjector();
  }

  @Override
  public BindingTable getBindingTable() {
    // Always taken from the application injector, not from the delegate itself.
    return getApplicationInjector().getBindingTable();
  }

  @Override
  protected <T> void injectInstance(Class<T> classKey, T toBeBound) {
    Injector2 delegate = getInjector();
    // Same fallback as getScopeUnawareInjector: an Injector delegate takes the instance, and any
    // other Injector2 hands it to the application injector.
    Injector target = delegate instanceof Injector
        ? (Injector) delegate
        : delegate.getApplicationInjector();
    target.injectInstance(classKey, toBeBound);
  }
}
