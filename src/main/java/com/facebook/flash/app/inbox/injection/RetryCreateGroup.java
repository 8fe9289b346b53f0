/*
 * Resubmits a failed group creation: run passes the stored member set to the fragment's group
 * creator with the same addMembersCallback, so the retry's outcome is handled like the first
 * attempt.
 */
package com.facebook.flash.app.inbox.injection;

import com.facebook.flash.app.groups.GroupCreator;

import java.util.Set;

final class RetryCreateGroup implements Runnable {
  final ContactSelectorFragment fragment;
  final Set members;

  RetryCreateGroup(ContactSelectorFragment contactselectorfragment, Set selectedMembers) {
    super();
    fragment = contactselectorfragment;
    members = selectedMembers;
  }

  @Override
  public final void run() {
    ((GroupCreator)fragment.groupCreator.get())
      .createGroup(members, fragment.addMembersCallback);
  }
}
