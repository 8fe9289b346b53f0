/*
 * Wraps a Conversation as an inbox row with view type 1. Its ordering, equality, hash and item id
 * all come from that thread.
 */
package com.facebook.flash.app.inbox;

import com.facebook.flash.app.data.model.Conversation;

public final class ConversationInboxItem implements InboxItem {
    private final Conversation thread;

    public ConversationInboxItem(Conversation thread) {
        this.thread = thread;
    }

    @Override
    public final int compareTo(InboxItem o) {
        return compareByThread((InboxItem) o);
    }

    @Override
    public final int getViewType() {
        return 1;
    }

    private int compareByThread(InboxItem o) {
        // Against any item that is not a conversation it returns 0, so mixed item types compare as
        // ties and their relative order depends on the sort used.
        if (!(o instanceof ConversationInboxItem)) {
            return 0;
        }
        return thread.compareTo(((ConversationInboxItem) o).getThread());
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o != null && o instanceof ConversationInboxItem
                && thread.equals(((ConversationInboxItem) o).getThread());

    }

    @Override
    public final int hashCode() {
        return thread.hashCode();
    }

    public final Conversation getThread() {
        return thread;
    }

    @Override
    public final long getItemId() {
        // The thread id must be a decimal number, or Long.parseLong throws NumberFormatException.
        return Long.parseLong(thread.getId());
    }
}
