/*
 * Sort callback over Friend items; compare casts both arguments to Friend.
 */
package com.facebook.flash.app.friends;

import com.facebook.flash.app.view.list.ItemDiffCallback;

/**
 * Orders friends by descending last action time.
 */
public final class RecencyComparator extends ItemDiffCallback {
  @Override
  public final int compare(Object a, Object b) {
    return compareByRecency((Friend) a, (Friend) b);
  }

  private static int compareByRecency(Friend a, Friend b) {
    if (a.equals(b)) {
      return 0;
    } else {
      // Comparing b to a reverses the order, so lastActionTime 200 sorts before 100.
      return ((Long) b.lastActionTime).compareTo(a.lastActionTime);
    }
  }
}
