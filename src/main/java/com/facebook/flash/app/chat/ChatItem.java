package com.facebook.flash.app.chat;

import com.facebook.flash.app.data.model.MessageItem;

/**
 * Abstract type for items to be displayed in the chat sequence of a
 * conversation.
 */
public abstract class ChatItem {
    protected final MessageItem message;
    protected boolean highlighted;
    /**
     * Items start visible; hide is one-way with no setter to show them again.
     */
    private boolean visible = true;
    /**
     * Position is the ordering key used by ChatAdapter's SortedList and is set when the item is
     * appended.
     */
    private int position;

    protected ChatItem(MessageItem message) {
        this.message = message;
    }

    public final MessageItem getMessage() {
        return message;
    }

    public abstract int getViewType();

    public final boolean isOutgoing() {
        return message.isSentByMe();
    }

    /**
     * ChatAdapter keys positionById by this value.
     */
    public final String getMessageId() {
        return message.getId();
    }

    public boolean isDisplayable() {
        return true;
    }

    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public final boolean isPending() {
        return message.hasStyles();
    }


    public final String getBody() {
        return message.getFallbackMediaId();
    }

    public final String getMediaId() {
        return message.getSender();
    }

    public final String getPreview() {
        return message.getRecipient();
    }

    public boolean isSeparator() {
        return false;
    }

    /**
     * Set this chat item to be hidden from the recycler view.
     */
    public final void hide() {
        visible = false;
    }

    /**
     * Whether this chat item is visible.
     */
    public final boolean isVisible() {
        return visible;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final int getPosition() {
        return position;
    }

}
