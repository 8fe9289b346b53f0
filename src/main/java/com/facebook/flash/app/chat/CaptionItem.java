/*
 * Chat list entry carrying a caption string and its index alongside the message.
 */
package com.facebook.flash.app.chat;

import com.facebook.flash.app.data.model.MessageItem;

public final class CaptionItem extends ChatItem {

    private final int index;
    private final String caption;

    protected CaptionItem(MessageItem message, int index, String caption) {
        super(message);
        this.index = index;
        this.caption = caption;
    }

    @Override
    public final int getViewType() {
        // View type 4 selects the caption row layout.
        return 4;
    }

    public final String getCaption() {
        return caption;
    }

    public final int getIndex() {
        return index;
    }
}
