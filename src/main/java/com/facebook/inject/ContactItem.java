package com.facebook.inject;

/**
 * The members injector a module bound for a class.
 */
public final class ContactItem<T> {
  private Module module;
  private Key<T> key;
  private MembersInjector<?> membersInjector;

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

  public MembersInjector<?> getMembersInjector() {
    return membersInjector;
  }

  public void setMembersInjector(MembersInjector<?> membersInjector) {
    this.membersInjector = membersInjector;
  }
}
