/*
 * Placeholder inbox row with view type 0 and item id -1. compareTo returns 0 against every item.
 */
package com.facebook.flash.app.inbox;

public final class EmptyInboxItem implements InboxItem {
    @Override
    public final int compareTo(InboxItem o) {
        return 0;
    }

    @Override
    public final int getViewType() {
        return 0;
    }

    @Override
    public final long getItemId() {
        return -1;
    }

    @Override
    public final boolean equals(Object o) {
        return false;
    }

    @Override
    public final int hashCode() {
        return 0;
    }
}
