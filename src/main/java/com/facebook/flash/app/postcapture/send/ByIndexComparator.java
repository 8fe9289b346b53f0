/*
 * Sorts send items by ascending rank. Two items that are equal always tie at 0, whatever their
 * ranks.
 */
package com.facebook.flash.app.postcapture.send;

import java.util.Comparator;

public final class ByIndexComparator implements Comparator {

    private static int compareIndex(SendItem item1, SendItem item2) {
        if (item1.equals(item2)) {
            return 0;
        }
        // For example, ranks 3 and 7 give -1, so the rank-3 item sorts first.
        return Integer.valueOf(item1.getRank()).compareTo(item2.getRank());
    }

    @Override
    public final int compare(Object o1, Object o2) {
        return compareIndex((SendItem) o1, (SendItem) o2);
    }
}
