/*
 * Chat entry recording whether a message was saved.
 */
package com.facebook.flash.app.chat;

import com.facebook.flash.app.data.model.MessageItem;

public final class SavedChatItem extends ChatItem {

    private final boolean saved;

    public SavedChatItem(MessageItem message, boolean saved) {
        super(message);
        this.saved = saved;
    }

    @Override
    public final int getViewType() {
        // View type 9 selects the saved-message row.
        return 9;
    }

    public final boolean isSaved() {
        return saved;
    }
}
