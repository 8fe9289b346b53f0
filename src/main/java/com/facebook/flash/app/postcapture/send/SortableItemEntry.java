/*
 * Wraps a send item as a row of type 8 whose id is the item's id parsed as a long. Rows of this
 * class sort by ascending item rank, and equals and hashCode delegate to the wrapped item, so
 * entries for equal items behave as duplicates in sets and maps.
 */
package com.facebook.flash.app.postcapture.send;

public final class SortableItemEntry implements SendRow, StoryHolder {

    private final SendItem item;

    @Override
    public final int compareTo(Object other) {
        return compareToItem((SendRow) other);
    }

    public SortableItemEntry(SendItem item) {
        this.item = item;
    }

    @Override
    public final int getType() {
        return 8;
    }

    @Override
    public final long getId() {
        return Long.parseLong(item.getId());
    }

    /**
     * Only another SortableItemEntry is compared by rank; any other row gives 0. For example,
     * ranks 4 and 1 give 1, placing this entry after the other.
     */
    private int compareToItem(SendRow other) {
        int comp = 0;
        if (other instanceof SortableItemEntry) {
            SendItem o = ((SortableItemEntry) other).getItem();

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
            // Requiring the exact same class keeps equals symmetric; a RecentItemEntry holding the
            // same item is still unequal.
            isEqual = false;
        } else {
            SortableItemEntry that = (SortableItemEntry) obj;
            isEqual = item.equals(that.item);
        }

        return isEqual;
    }

    @Override
    public final int hashCode() {
        return item.hashCode();
    }
}
