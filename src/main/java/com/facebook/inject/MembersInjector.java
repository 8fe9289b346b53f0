/*
 * Base of members injectors: they receive the injector through setInjector when installed, then
 * fill instances in injectMembers.
 */
package com.facebook.inject;

/**
 * Fills the injected members of an object, taking the values from this injector.
 */
public abstract class MembersInjector<T> extends DelegatingInjector {
  public abstract void injectMembers(Object instance);
}
