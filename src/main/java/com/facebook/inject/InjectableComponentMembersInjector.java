/*
 * A members injector that fills nothing, because the marker interface has no members. Any two
 * instances compare equal.
 */
package com.facebook.inject;

/**
 * Members injector of the InjectableComponent marker itself, which declares no injected members;
 * implementing classes get theirs from their own bindings.
 */
public final class InjectableComponentMembersInjector extends MembersInjector {
  @Override
  public final void injectMembers(Object obj) {
  }

  @Override
  public final boolean equals(Object obj) {
    return obj instanceof InjectableComponentMembersInjector;
  }
}
