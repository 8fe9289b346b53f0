/*
 * Lists the statuses an inbox row can show, each fixing the row's icon, its status text and
 * whether it carries a badge. The constants fall into three groups: messages sent and received,
 * outgoing messages, and the last action.
 */
package com.facebook.flash.app.inbox;

import com.facebook.DrawableResources;
import com.facebook.StringResourceIds;

/**
 * Each state pairs an icon, a status text, and whether the row shows a badge.
 */
public enum RowState {

    // Messages sent and received
    TAP_TO_RETRY(
            DrawableResources.ic_chat_failed_24,
            StringResourceIds.chat_failed, false),
    LONG_PRESS_TO_REPLAY(
            DrawableResources.ic_cam_reply_white_36,
            StringResourceIds.chat_long_press_to_replay, false),
    /**
     * First of the only three states that show a badge.
     */
    NEW_MESSAGE_TAP_TO_CHAT(
            DrawableResources.ic_chat_new_24,
           StringResourceIds.tap_to_chat, true),
    /**
     * Badged like NEW_MESSAGE_TAP_TO_CHAT, but with the flash icon and the tap_to_view text.
     */
    NEW_MESSAGE_TAP_TO_VIEW(
            DrawableResources.ic_chat_flash_new_24,
            StringResourceIds.tap_to_view, true),
    NEW_MESSAGE_NEW_REQUEST(
            DrawableResources.ic_chat_request_24,
            StringResourceIds.chat_new_request, true),

    // Outgoing
    MESSAGE_SENDING(
            DrawableResources.ic_chat_sending_24,
           StringResourceIds.chat_sending, false),
    /**
     * Uses the retry icon with a waiting text; TAP_TO_RETRY instead pairs the failed icon with the
     * failed text.
     */
    MESSAGE_WAITING_TO_SEND(
            DrawableResources.ic_chat_retry_24,
            StringResourceIds.chat_waiting_to_send, false),
    /**
     * SENT, DELIVERED and both PENDING states share one icon and differ only in their text.
     */
    MESSAGE_SENT(
            DrawableResources.ic_chat_delivered_24,
            StringResourceIds.chat_sent, false),
    MESSAGE_DELIVERED(
            DrawableResources.ic_chat_delivered_24,
            StringResourceIds.chat_delivered, false),
    MESSAGE_PENDING_INVITE(
            DrawableResources.ic_chat_delivered_24,
            StringResourceIds.chat_sending_pending_invited, false),
    MESSAGE_PENDING_ADDED(
            DrawableResources.ic_chat_delivered_24,
            StringResourceIds.chat_sending_pending_added, false),

    // Last action states
    LAST_ACTION_NONE(
            DrawableResources.ic_chat_seen_24,
            StringResourceIds.recently_added_friend, false),
    /**
     * RECEIVED_CHAT and RECEIVED_MEDIA share their text and differ only in icon.
     */
    LAST_ACTION_RECEIVED_CHAT(
            DrawableResources.ic_chat_seen_24,
            StringResourceIds.chat_received, false),
    LAST_ACTION_RECEIVED_MEDIA(
            DrawableResources.ic_chat_flash_seen_24,
            StringResourceIds.chat_received, false),
    LAST_ACTION_SENT_MESSAGE(
            DrawableResources.ic_chat_sent_24,
            StringResourceIds.chat_opened, false);

    /**
     * Resource ids, passed as given from DrawableResources and StringResourceIds.
     */
    final int iconRes;
    /**
     * Set once in the constructor and read only within the package; nothing changes them
     * afterwards.
     */
    final int textRes;
    /**
     * True only for NEW_MESSAGE_TAP_TO_CHAT, NEW_MESSAGE_TAP_TO_VIEW and NEW_MESSAGE_NEW_REQUEST.
     */
    final boolean showsBadge;

    /**
     * Enum constructors are private, so every icon, text and badge value is fixed by the constant
     * list above.
     */
    RowState(int iconRes, int textRes, boolean showsBadge) {
        this.iconRes = iconRes;
        this.textRes = textRes;
        this.showsBadge = showsBadge;
    }
}
