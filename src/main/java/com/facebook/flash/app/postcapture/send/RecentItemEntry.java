/*
 * Wraps a send item as a row of type 12 whose id is the item's id parsed as a long. Rows of this
 * class sort by ascending item rank, and equals and hashCode delegate to the wrapped item, so two
 * entries for equal items are interchangeable in sets and maps.
 */
package com.facebook.flash.app.postcapture.send;

public final class RecentItemEntry implements SendRow, StoryHolder {

    private final SendItem item;

    @Override
    public final int compareTo(Object other) {
        return compareToItem((SendRow) other);
    }

    public RecentItemEntry(SendItem item) {
        this.item = item;
    }

    @Override
    public final int getType() {
        return 12;
    }

    @Override
    public final long getId() {
        return Long.parseLong(item.getId());
    }

    /**
     * Only another RecentItemEntry is compared by rank; any other row yields 0. For example, ranks
     * 2 and 5 give -1, putting this entry first.
     */
    private int compareToItem(SendRow other) {
        int comp = 0;
        if (other instanceof RecentItemEntry) {
            SendItem o = ((RecentItemEntry) other).getItem();

            comp = Integer.valueOf(item.getRank()).compareTo(Integer.valueOf(o.getRank()));
        }
        return comp;
    }

    @Override
    public final SendItem getItem() {
        return item;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean isEqual;

        if (this == obj) {
            isEqual = true;
        } else if (obj == null || (getClass() != obj.getClass())) {
            isEqual = false;
        } else {
            RecentItemEntry that = (RecentItemEntry) obj;
            isEqual = item.equals(that.item);
        }

        return isEqual;
    }

    @Override
    public final int hashCode() {
        return item.hashCode();
    }
}
