/*
 * Pairs a sync-protocol Contact with a mutable blocked flag, so the block-list adapter can draw
 * each contact's current block state.
 */
package com.facebook.flash.app.settings;

import com.facebook.flash.omnistore.syncprotocol.Contact;

public final class BlockableContact {
    /**
     * Set in the constructor and changed only through setBlocked; the contact field has no setter.
     */
    private boolean blocked;
    private Contact contact;

    public BlockableContact(Contact contact, boolean blocked) {
        this.contact = contact;
        this.blocked = blocked;
    }

    public final Contact getContact() {
        return this.contact;
    }

    public final void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public final boolean isBlocked() {
        return this.blocked;
    }
}
