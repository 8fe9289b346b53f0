/*
 * Adapts a ContactHolder to ChatModel for a direct chat. Status answers come from the contact's
 * friendship status byte, and the ability to send comes from the contact's isFlashUser flag.
 * update forwards to the holder, which rejects a contact with a different id.
 */
package com.facebook.flash.app.data.model;

import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.util.List;

public final class ContactModel implements ChatModel<Contact> {
    /**
     * Holds a single participant built from the contact at construction; replacing the contact
     * later does not rebuild it, so its name and picture can lag behind.
     */
    private final List<Participant2> participants;

    @Override
    public final void update(Contact contact) {
        updateContact(contact);
    }

    private final ContactHolder holder;

    public ContactModel(ContactHolder holder) {
        this.holder = holder;
        this.participants = Lists.newArrayList(new Participant2(this.holder.getId(), this.holder.getName(),
                this.holder.getContact().profilePictureUrl()));
    }

    public final boolean isContact() {
        return true;
    }

    public final boolean isGroup() {
        return false;
    }

    public final String getId() {
        return this.holder.getId();
    }

    public final String getDisplayName() {
        return this.holder.getName();
    }

    public final int getStreak() {
        return this.holder.getStreak();
    }

    public final byte[] getSerializedData() {
        return this.holder.serialize();
    }

    private void updateContact(Contact contact) {
        this.holder.replaceContact(contact);
    }

    /**
     * False for status 0 and for 5, the value isBlocked tests, so a blocked contact is never
     * active; every other value counts.
     */
    public final boolean isActive() {
        byte status = this.holder.getFriendshipStatus();
        return status != (byte) 5 && status != (byte) 0;
    }

    public final byte getFriendshipStatus() {
        return this.holder.getFriendshipStatus();
    }

    public final boolean isInteractive() {
        byte status = this.holder.getFriendshipStatus();
        // Only statuses 1, 2 and 4 count, a stricter set than isActive: status 3, for instance, is
        // active but not interactive.
        return status == (byte) 2 || status == (byte) 4 || status == (byte) 1;
    }

    public final List<Participant2> getParticipants() {
        return this.participants;
    }

    public final String getAvatarUrl() {
        String url = this.holder.getContact().profilePictureUrl();
        // Returns null both when the URL is null or empty and when it contains "http"; any other
        // value is returned unchanged.
        return (Strings.isNullOrEmpty(url) || url.contains("http")) ? null : url;
    }

    public final boolean isBlocked() {
        return this.holder.getFriendshipStatus() == (byte) 5;
    }

    public final boolean canSendMessage() {
        return this.holder.isFlashUser();
    }

    public final boolean canSendStory() {
        return this.holder.isFlashUser();
    }

    @Deprecated
    public final Contact getContact() {
        return this.holder.getContact();
    }
}
