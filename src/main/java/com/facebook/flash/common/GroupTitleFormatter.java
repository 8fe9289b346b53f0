/*
 * Builds a group title from participant names, leaving out the viewer's own entry, and picks one
 * of four string resources by how many names remain.
 */
package com.facebook.flash.common;

import android.content.Context;

import com.facebook.StringResourceIds;
import com.facebook.flash.omnistore.syncprotocol.Participant;

import java.util.ArrayList;
import java.util.List;

/**
 * A title for a group without one, made of the names of the other participants: up to four
 * names, then the first four names and how many more there are.
 */
public final class GroupTitleFormatter {
  private GroupTitleFormatter() {
  }

  public static String format(Context context, String selfId, List<Participant> participants) {
    List<String> names = new ArrayList<String>();
    for (Participant participant : participants) {
      // With a null selfId nobody is left out; every participant whose id equals selfId is
      // skipped, even one that appears twice.
      if (selfId == null || !selfId.equals(participant.id())) {
        names.add(participant.name());
      }
    }
    switch (names.size()) {
      case 0:
        return "";
      case 1:
        return names.get(0);
      case 2:
        return context.getString(StringResourceIds.group_name_two_people,
            names.get(0), names.get(1));
      case 3:
        return context.getString(StringResourceIds.group_name_three_people,
            names.get(0), names.get(1), names.get(2));
      case 4:
        return context.getString(StringResourceIds.group_name_four_people,
            names.get(0), names.get(1), names.get(2), names.get(3));
      default:
        // Example: six other participants give the first four names and 2 more, with the count
        // passed as the resource's fifth argument.
        return context.getString(StringResourceIds.group_name_more_than_four,
            names.get(0), names.get(1), names.get(2), names.get(3), names.size() - 4);
    }
  }
}
