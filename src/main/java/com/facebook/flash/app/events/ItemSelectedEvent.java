/*
 * Event that pairs a MessageItem with an int index; both are fixed when it is built.
 */
package com.facebook.flash.app.events;

import com.facebook.flash.app.data.model.MessageItem;

public final class ItemSelectedEvent {
    public final int index;
    public final MessageItem item;

    public ItemSelectedEvent(int i, MessageItem messageItem) {
        this.index = i;
        this.item = messageItem;
    }
}
