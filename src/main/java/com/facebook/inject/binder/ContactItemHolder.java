/*
 * Records the members injector for one class on its ContactItem; the four setter names are aliases
 * that all end in setMembersInjector with the same argument.
 */
package com.facebook.inject.binder;

import com.facebook.inject.ContactItem;
import com.facebook.inject.MembersInjector;

/**
 * Fills in the members binding a module's bindMembers call created.
 */
public final class ContactItemHolder<T> implements InboxViewHolder<T> {
  private final ContactItem<T> contactItem;

  public ContactItemHolder(ContactItem<T> contactItem) {
    this.contactItem = contactItem;
  }

  @Override
  public void toMembersInjector(MembersInjector<?> membersInjector) {
    // The injector's type argument is not checked against T here.
    contactItem.setMembersInjector(membersInjector);
  }

  @Override
  public void toInjector(MembersInjector<?> membersInjector) {
    toMembersInjector(membersInjector);
  }

  @Override
  public void toInstance(MembersInjector<?> membersInjector) {
    toMembersInjector(membersInjector);
  }

  @Override
  public void to(MembersInjector<?> membersInjector) {
    toMembersInjector(membersInjector);
  }
}
