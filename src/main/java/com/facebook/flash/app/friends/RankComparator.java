/*
 * Sort callback over Friend items; compare casts both arguments to Friend.
 */
package com.facebook.flash.app.friends;

import com.facebook.flash.app.view.list.ItemDiffCallback;

/**
 * Orders friends by ascending rank.
 */
public final class RankComparator extends ItemDiffCallback {
  @Override
  public final int compare(Object a, Object b) {
    return compareByRank((Friend) a, (Friend) b);
  }

  private static int compareByRank(Friend a, Friend b) {
    // Equal friends return 0 without reading rank. Two distinct friends with the same rank also
    // compare as 0.
    if (a.equals(b)) {
      return 0;
    } else {
      return ((Integer) a.rank).compareTo(b.rank);
    }
  }
}
