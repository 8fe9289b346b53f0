package com.facebook.flash.app.postcapture.send;

import java.util.Comparator;

public final class SentFirstComparator implements Comparator {

    /**
     * Sent items come first; among items both sent or both unsent the order is newest timestamp
     * first. When both are sent, they are ordered by timestamp like any other pair.
     */
    private static int compareSentThenTime(SendItem item1, SendItem item2) {
        if (item1.equals(item2)) {
            return 0;
        }
        if (item1.getStatus() == SendStatus.SENT && item2.getStatus() != SendStatus.SENT) {
            return -1;
        }
        if (item2.getStatus() == SendStatus.SENT && item1.getStatus() != SendStatus.SENT) {
            return 1;
        }
        return Long.valueOf(item2.getTimestamp()).compareTo(item1.getTimestamp());
    }

    @Override
    public final int compare(Object o1, Object o2) {
        return compareSentThenTime((SendItem) o1, (SendItem) o2);
    }
}
