/*
 * The step that a module's bindMembers call returns; all four methods take the same argument and,
 * in ContactItemHolder, do the same thing.
 */
package com.facebook.inject.binder;

import com.facebook.inject.MembersInjector;

/**
 * Gives a class the members injector that fills its injected members.
 */
public interface InboxViewHolder<T> {
  void toMembersInjector(MembersInjector<?> membersInjector);

  void toInjector(MembersInjector<?> membersInjector);

  void toInstance(MembersInjector<?> membersInjector);

  void to(MembersInjector<?> membersInjector);
}
