/*
 * A mutable record of one binding, filled in through setters; the provider and scope are null
 * until set.
 */
package com.facebook.inject;

import java.lang.annotation.Annotation;

import javax.inject.Provider;

/**
 * One binding as a module declared it: its key, what provides the value, the scope annotation,
 * and whether it is a default that other bindings of the key replace.
 */
public final class InboxAdapterFactory<T> extends ModuleEntry<T> {
  private Provider<? extends T> provider;
  /**
   * A null scope means no scope annotation was given.
   */
  private Class<? extends Annotation> scope;
  private boolean isDefault;

  /**
   * Null until the binding is given a target.
   */
  public Provider<? extends T> getProvider() {
    return provider;
  }

  public void setProvider(Provider<? extends T> provider) {
    this.provider = provider;
  }

  public Class<? extends Annotation> getScope() {
    return scope;
  }

  public void setScope(Class<? extends Annotation> scope) {
    this.scope = scope;
  }

  public boolean isDefault() {
    return isDefault;
  }

  /**
   * One-way: once an entry is marked default it stays default, since nothing here clears the flag.
   */
  public void setDefault() {
    isDefault = true;
  }
}
