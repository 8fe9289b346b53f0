/*
 * Serves as an ItemDiffCallback sort order; compare casts both arguments to Friend.
 */
package com.facebook.flash.app.friends;

import com.facebook.flash.app.view.list.ItemDiffCallback;

/**
 * Orders friends by name, ignoring case.
 */
public final class NameComparator extends ItemDiffCallback {
  @Override
  public final int compare(Object a, Object b) {
    return compareByName((Friend) a, (Friend) b);
  }

  private static int compareByName(Friend a, Friend b) {
    // Both friends need a non-null name for this comparison.
    return a.name.compareToIgnoreCase(b.name);
  }
}
