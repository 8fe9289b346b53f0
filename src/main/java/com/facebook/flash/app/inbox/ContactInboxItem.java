/*
 * Turns a synced Contact into an inbox row that also serves as ContactData. The constructor copies
 * every value it needs from the Contact once, and the getters only return those stored values.
 * Subclasses supply compareTo and getViewType. Identity, meaning equals, hashCode and getItemId,
 * rests on the contact id alone.
 */
package com.facebook.flash.app.inbox;

import com.facebook.flash.app.friends.ContactData;
import com.facebook.flash.omnistore.serialization.SyncMessageEncoder;
import com.facebook.flash.omnistore.syncprotocol.Contact;

public abstract class ContactInboxItem implements ContactData, InboxItem {
    private final String contactId;
    private final String username;
    private final String displayName;
    private final byte friendshipStatus;
    private final boolean flashUser;
    private final long lastActionTimestamp;
    private final int streak;
    private final byte[] syncData;
    private final int rank;
    private final String profilePictureUrl;

    /**
     * Reads the whole Contact up front, so later changes to it do not reach this item.
     * contact.lastAction() must not be null, or the timestamp read throws NullPointerException.
     */
    public ContactInboxItem(Contact contact) {
        this.contactId = contact.id();
        this.username = contact.username();
        this.displayName = contact.name();
        this.friendshipStatus = contact.friendshipStatus();
        this.flashUser = contact.isFlashUser();
        this.lastActionTimestamp = contact.lastAction().timestamp();
        this.streak = contact.streak();
        // The encoded bytes are computed once here and cached in the item.
        this.syncData = SyncMessageEncoder.encodeEmoji(contact);
        this.rank = contact.rank();
        this.profilePictureUrl = contact.profilePictureUrl();
    }

    @Override
    public final String getName() {
        return contactId;
    }

    @Override
    public final String getHandle() {
        return displayName;
    }

    @Override
    public final String getPhotoUrl() {
        return username;
    }

    @Override
    public final byte getFriendshipStatus() {
        return friendshipStatus;
    }

    @Override
    public final boolean isFlashUser() {
        return flashUser;
    }

    public final long getLastActionTimestamp() {
        return lastActionTimestamp;
    }

    @Override
    public final int getTimestamp() {
        return streak;
    }

    @Override
    public final byte[] getImageData() {
        // Hands back the array this item holds rather than a copy, so writes by a caller show up
        // in later calls.
        return syncData;
    }

    @Override
    public final int getSortKey() {
        return rank;
    }

    @Override
    public final String getSubtitle() {
        return profilePictureUrl;
    }

    @Override
    public final long getItemId() {
        // Parses the contact id as a decimal long, so "12345" gives 12345L. An id that is not
        // numeric throws NumberFormatException.
        return Long.parseLong(contactId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Only contactId is compared, so two items built from different snapshots of one contact
        // are equal. This holds across different ContactInboxItem subclasses too.
        return o instanceof ContactInboxItem && contactId.equals(((ContactInboxItem) o).contactId);

    }

    @Override
    public int hashCode() {
        return contactId.hashCode();
    }
}
