/*
 * Maps a message's data-layer state to a chat UI status, each carrying an icon and a label string
 * resource. Outgoing messages map by matching constant name, while incoming messages collapse into
 * new or seen.
 */
package com.facebook.flash.app.chat;

import com.facebook.DrawableResources;
import com.facebook.StringResourceIds;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.debug.log.Logger;

public enum MessageStatus {
    FAILED(DrawableResources.ic_chat_failed_24, StringResourceIds.chat_failed),
    UPLOADING(DrawableResources.ic_chat_delivered_24, StringResourceIds.chat_sending_outgoing),
    SENDING(DrawableResources.ic_chat_delivered_24, StringResourceIds.chat_sending_outgoing),
    SENT(DrawableResources.ic_chat_delivered_24, StringResourceIds.chat_sent_outgoing),
    RECEIVED(DrawableResources.ic_chat_delivered_24, StringResourceIds.chat_delivered_outgoing),
    OPENED(DrawableResources.ic_chat_sent_24, StringResourceIds.chat_opened_outgoing),

    // Fake states just for chat UI...
    UNKNOWN(DrawableResources.ic_chat_failed_24, StringResourceIds.chat_failed),
    REPLAY(DrawableResources.ic_replay_24, StringResourceIds.chat_tap_to_replay),

    NEW_MESSAGE(DrawableResources.ic_chat_flash_new_24, StringResourceIds.chat_sent_incoming),
    SEEN(DrawableResources.ic_chat_flash_seen_24, StringResourceIds.chat_opened_incoming)
    ;

    /**
     * Public and mutable, shared by every user of the constant.
     */
    public int iconRes;
    public int labelRes;

    MessageStatus(int iconRes, int labelRes) {
        this.iconRes = iconRes;
        this.labelRes = labelRes;
    }

    public static MessageStatus fromMessage(MessageItem message) {
        if (message.isSentByMe()) {
            try {
                // Matches on the state's name, so only data-layer states with an identically named
                // constant here map through. Example: an outgoing message in state SENT returns
                // SENT, while DELETED has no match here, throws IllegalArgumentException and
                // becomes UNKNOWN.
                return MessageStatus.valueOf(message.getState().name());
            } catch (IllegalArgumentException e) {
                Logger.logError(MediaItem2.TAG, "bad media state", e);
                return MessageStatus.UNKNOWN;
            }
        } else {
            // Incoming messages that were opened or deleted count as SEEN; every other state shows
            // as NEW_MESSAGE.
            if (message.getState() == com.facebook.flash.app.data.status.MessageStatus.OPENED ||
                    message.getState() == com.facebook.flash.app.data.status.MessageStatus.DELETED) {
                return MessageStatus.SEEN;
            } else {
                return MessageStatus.NEW_MESSAGE;
            }
        }
    }

}
