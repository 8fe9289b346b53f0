/*
 * Holds one settable members injector beside the data ModuleEntry keeps.
 */
package com.facebook.inject;

/**
 * The members injector a module bound for a class.
 */
public final class ContactItem<T> extends ModuleEntry<T> {
  /**
   * Null until setMembersInjector is called.
   */
  private MembersInjector<?> membersInjector;

  public MembersInjector<?> getMembersInjector() {
    return membersInjector;
  }

  public void setMembersInjector(MembersInjector<?> membersInjector) {
    this.membersInjector = membersInjector;
  }
}
