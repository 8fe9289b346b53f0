/*
 * Plain text chat entry exposing its message text.
 */
package com.facebook.flash.app.chat;

import com.facebook.flash.app.data.model.MessageItem;

public final class TextChatItem extends ChatItem {

    protected TextChatItem(MessageItem message) {
        super(message);
    }

    @Override
    public final int getViewType() {
        // View type 3 selects the text row.
        return 3;
    }

    public final String getText() {
        return message.getMessage().text();
    }
}
