/*
 * Chat entry for a media message shown as a separator, whose status icon comes from the message
 * state unless highlighted. Only failed messages report themselves displayable.
 */
package com.facebook.flash.app.chat;

import java.util.List;

import com.facebook.flash.app.data.model.MessageItem;

public class MediaItem2 extends ChatItem {
    /**
     * Also used as the log tag when MessageStatus cannot map a state.
     */
    static final String TAG = MediaItem2.class.getSimpleName();

    protected MediaItem2(MessageItem message) {
        super(message);
    }

    @Override
    public final int getViewType() {
        return 2;
    }

    public final MessageStatus getStatus() {
        // A highlighted item always reports REPLAY, whatever its delivery state.
        if (highlighted) {
            return MessageStatus.REPLAY;
        } else {
            return MessageStatus.fromMessage(message);
        }
    }

    @Override
    public final boolean isSeparator() {
        return true;
    }

    @Override
    public final boolean isDisplayable() {
        // True only for the FAILED data-layer state.
        return message.getState() == com.facebook.flash.app.data.status.MessageStatus.FAILED;
    }

    public final List<String> getRecipients() {
        return message.getOpenedByIds();
    }
}
