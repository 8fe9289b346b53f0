/*
 * Holds the current synced Contact and reads its fields on demand, so every getter reflects
 * whatever replaceContact last stored.
 */
package com.facebook.flash.app.data.model;

import com.facebook.flash.omnistore.serialization.SyncMessageEncoder;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.facebook.flash.omnistore.syncprotocol.PresenceState;

import java.security.InvalidParameterException;

public final class ContactHolder {
    private Contact contact;

    public ContactHolder(Contact contact) {
        this.contact = contact;
    }

    public final Contact getContact() {
        return this.contact;
    }

    /**
     * Only a newer copy of the same contact is accepted: if the ids differ,
     * InvalidParameterException is thrown and the held contact stays unchanged.
     */
    public final void replaceContact(Contact contact) {
        if (this.contact.id().equals(contact.id())) {
            this.contact = contact;
            return;
        }
        throw new InvalidParameterException("contacts must have the same id");
    }

    public final String getId() {
        return this.contact.id();
    }

    public final String getName() {
        return this.contact.name();
    }

    public final int getStreak() {
        return this.contact.streak();
    }

    public final byte[] serialize() {
        return SyncMessageEncoder.encodeEmoji(this.contact);
    }

    public final byte getFriendshipStatus() {
        return this.contact.friendshipStatus();
    }

    public final boolean isFlashUser() {
        return this.contact.isFlashUser();
    }

    /**
     * False when the contact has no presence; otherwise true only if the presence thread id equals
     * the given one.
     */
    public final boolean isInThread(String threadId) {
        PresenceState state = this.contact.presence();
        if (state == null) {
            return false;
        }
        return state.threadId().equals(threadId);
    }
}
