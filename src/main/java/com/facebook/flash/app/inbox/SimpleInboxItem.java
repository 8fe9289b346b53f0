/*
 * Fixed inbox row built from an int id, a display name and a username, which also serves as a
 * ContactEntry.
 */
package com.facebook.flash.app.inbox;

import com.facebook.ColorIds;
import com.facebook.flash.app.friends.ContactEntry;
import com.google.common.base.Strings;

public final class SimpleInboxItem implements ContactEntry, InboxItem {

    private final int id;
    private final String displayName;
    private final String username;

    public SimpleInboxItem(int id, String displayName, String username) {
        this.id = id;
        this.displayName = displayName;
        this.username = username;
    }

    @Override
    public final int compareTo(InboxItem o) {
        return 0;
    }

    @Override
    public final int getViewType() {
        // The id doubles as the view type and the item id, so each distinct id gives a separate
        // view type.
        return id;
    }

    @Override
    public final long getItemId() {
        return id;
    }

    @Override
    public final String getDisplayName() {
        return displayName;
    }

    @Override
    public final boolean isActive() {
        // Active only when the username is neither null nor empty.
        return !Strings.isNullOrEmpty(username);
    }

    @Override
    public final String getUsername() {
        return username;
    }

    @Override
    public final int getCount() {
        // Returns the flash_plum color id whatever the item's data.
        return ColorIds.flash_plum;
    }
}
