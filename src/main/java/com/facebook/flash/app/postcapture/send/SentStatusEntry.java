/*
 * Wraps a send item as a row of type 6 whose id is the item's id parsed as a long. Rows of this
 * class put SENT items first and otherwise order by newest timestamp. equals and hashCode delegate
 * to the wrapped item, so entries for equal items collide in sets and maps.
 */
package com.facebook.flash.app.postcapture.send;

public final class SentStatusEntry implements SendRow, StoryHolder {

    private final SendItem item;

    @Override
    public final int compareTo(Object other) {
        return compareToItem((SendRow) other);
    }

    public SentStatusEntry(SendItem item) {
        this.item = item;
    }

    @Override
    public final int getType() {
        return 6;
    }

    @Override
    public final long getId() {
        return Long.parseLong(item.getId());
    }

    /**
     * Against another SentStatusEntry, a SENT item ranks before one that is not SENT. When both or
     * neither are SENT, timestamps are compared in reverse: timestamps 100 and 200 give 1, so the
     * newer one comes first. Any other row type yields 0.
     */
    private int compareToItem(SendRow other) {
        int comp = 0;
        if (other instanceof SentStatusEntry) {
            SendItem o = ((SentStatusEntry) other).getItem();
            if (item.getStatus() == SendStatus.SENT && o.getStatus() != SendStatus.SENT) {
                comp = -1;
            } else {
                if (item.getStatus() != SendStatus.SENT && o.getStatus() == SendStatus.SENT) {
                    comp = 1;
                } else {

                    comp = Long.valueOf(o.getTimestamp())
                            .compareTo(item.getTimestamp());
                }
            }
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
            // Requiring the exact same class keeps equals symmetric; a different row class holding
            // the same item is unequal.
            isEqual = false;
        } else {
            SentStatusEntry that = (SentStatusEntry) obj;
            isEqual = item.equals(that.item);
        }

        return isEqual;
    }

    @Override
    public final int hashCode() {
        return item.hashCode();
    }
}
