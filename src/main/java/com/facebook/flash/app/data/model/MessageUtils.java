/*
 * Static checks over a raw synced Message, without a MessageItem wrapper.
 */
package com.facebook.flash.app.data.model;

import com.facebook.common.internal.Preconditions;
import com.facebook.flash.app.data.status.MessageStatus;
import com.facebook.flash.common.Channel2;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.google.common.base.Strings;

public final class MessageUtils {
    public static boolean isVisible(Message message) {
        byte channel = message.channel();
        MessageStatus status = MessageStatus.fromMessage(message);
        // Failed and deleted messages are never visible; on channel 0 an opened message is hidden
        // too, while other channels stay visible after opening.
        return (channel != (byte) 0 || status != MessageStatus.OPENED)
                && status != MessageStatus.FAILED
                && status != MessageStatus.DELETED;
    }

    public static boolean hasMedia(Message message) {
        return !Strings.isNullOrEmpty(getMediaId(message));
    }

    public static String getMediaId(Message message) {
        // Throws IllegalArgumentException for non-media types, so hasMedia also throws for them;
        // hasValidMediaId checks the type first.
        Preconditions.checkArgument(isMediaType(message), "Expecting a media message!");
        String media = message.media();
        if (!media.contains("fbid://")) {
            return "";
        }
        return media.substring(media.lastIndexOf(47) + 1);
    }

    /**
     * A media message whose media points at an uploaded media id.
     */
    public static boolean hasValidMediaId(Message message) {
        return isMediaType(message) && hasMedia(message);
    }

    public static boolean isMediaType(Message message) {
        byte type = message.type();
        return type == (byte) 2 || type == (byte) 3 || type == (byte) 5;
    }

    public static Channel2 getChannelType(Message message) {
        if (message.channel() == ((byte) 1)) {
            return Channel2.STORY;
        }
        if (message.channel() == ((byte) 0)) {
            return Channel2.MESSAGE;
        }
        if (message.channel() == 3) {
            return Channel2.PUBLIC_STORY;
        }
        // Any channel other than 0, 1 and 3 maps to null.
        return null;
    }
}
