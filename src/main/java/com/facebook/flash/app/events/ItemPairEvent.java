/*
 * Event that carries two MessageItem values. It is built only through the of factory, because the
 * constructor is private, and its kind is always 0.
 */
package com.facebook.flash.app.events;

import com.facebook.flash.app.data.model.MessageItem;

public final class ItemPairEvent {
    public final int kind;
    public final MessageItem first;
    public final MessageItem second;

    private ItemPairEvent(MessageItem messageItem, MessageItem messageItem2) {
        this.kind = 0;
        this.first = messageItem;
        this.second = messageItem2;
    }

    public static ItemPairEvent of(MessageItem messageItem, MessageItem messageItem2) {
        return new ItemPairEvent(messageItem, messageItem2);
    }
}
