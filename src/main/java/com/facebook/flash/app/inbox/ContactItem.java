/*
 * Wraps a synced contact as an inbox entry with view type 3, ordered against other contact entries
 * by their last action timestamp.
 */
package com.facebook.flash.app.inbox;

import com.facebook.flash.omnistore.syncprotocol.Contact;

public final class ContactItem extends ContactInboxItem {
    @Override
    public final int compareTo(InboxItem other) {
        return compareItem((InboxItem) other);
    }

    public ContactItem(Contact contact) {
        super(contact);
    }

    private int compareItem(InboxItem item) {
        if (item instanceof ContactItem) {
            // The other item's timestamp is compared to this one's, so larger timestamps sort
            // first; any item that is not a ContactItem compares as equal.
            return Long.valueOf(((ContactItem) item).getLastActionTimestamp()).compareTo(Long.valueOf(getLastActionTimestamp()));
        }
        return 0;
    }

    @Override
    public final int getViewType() {
        return 3;
    }
}
