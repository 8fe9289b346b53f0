/*
 * Holds the module and key an entry was declared for, through plain setters; both are null until
 * set.
 */
package com.facebook.inject;

/**
 * What a module declared for one key: a binding ({@link InboxAdapterFactory}) or a members
 * injector ({@link ContactItem}).
 */
public abstract class ModuleEntry<T> {
  private Module module;
  private Key<T> key;

  public Module getModule() {
    return module;
  }

  public void setModule(Module module) {
    this.module = module;
  }

  public Key<T> getKey() {
    return key;
  }

  public void setKey(Key<T> key) {
    this.key = key;
  }
}
