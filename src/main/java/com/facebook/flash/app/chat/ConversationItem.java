/*
 * Chat entry whose row type depends on style and sender.
 */
package com.facebook.flash.app.chat;

import com.facebook.flash.app.data.model.MessageItem;

public final class ConversationItem extends ChatItem {

    protected ConversationItem(MessageItem message) {
        super(message);
    }

    @Override
    public final int getViewType() {
        // Style 1 gives 6 for own messages, 5 for others; any other style gives 8 or 7.
        switch (message.getStyleType()) {
        case 1:
            return message.isSentByMe() ? 6 : 5;
        default:
            return message.isSentByMe() ? 8 : 7;
        }
    }
}
