/*
 * Orders participants with present ones first. Among rows with the same presence, typing ones come
 * first.
 */
package com.facebook.flash.app.chat.presence;

import com.facebook.flash.app.data.model.Participant2;
import com.google.common.collect.ImmutableSet;

import java.util.Comparator;
import java.util.Set;

final class PresenceOrderComparator implements Comparator<Participant2> {

  private final ImmutableSet<String> contactIds;

  public PresenceOrderComparator(Set<String> typingIds) {
    this.contactIds = ImmutableSet.copyOf(typingIds);
  }

  @Override
  public int compare(Participant2 lhs, Participant2 rhs) {
    // Boolean ranks true above false, and comparing rhs to lhs reverses this. For example, if lhs
    // is present and rhs is absent, false.compareTo(true) gives -1, so lhs sorts first.
    int presenceCompare = Boolean.valueOf(rhs.isPresent()).compareTo(lhs.isPresent());

    if (presenceCompare == 0) {
      return Boolean.valueOf(contactIds.contains(rhs.getId()))
          .compareTo(contactIds.contains(lhs.getId()));
    } else {
      return presenceCompare;
    }
  }
}
