/*
 * Contact inbox row with view type 5 that sorts by the contact's rank.
 */
package com.facebook.flash.app.inbox;

import com.facebook.flash.omnistore.syncprotocol.Contact;

public final class RankedContactItem extends ContactInboxItem {

    public RankedContactItem(Contact contact) {
        super(contact);
    }

    /**
     * Orders by getSortKey, which holds the contact's rank, in ascending order. Rank 2 against
     * rank 5 gives a negative result, so rank 2 comes first. Any item that is not a
     * RankedContactItem compares as 0.
     */
    private int compareByRank(InboxItem o) {
        if (!(o instanceof RankedContactItem)) {
            return 0;
        }
        return Integer.valueOf(getSortKey())
                .compareTo(Integer.valueOf(((RankedContactItem) o).getSortKey()));
    }

    @Override
    public final int compareTo(InboxItem o) {
        return compareByRank((InboxItem) o);
    }

    @Override
    public final int getViewType() {
        return 5;
    }
}
