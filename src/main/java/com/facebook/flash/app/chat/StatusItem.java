/*
 * Chat entry showing a message's delivery status as text and an icon. Pending states depend on
 * current network availability, and other states fall back to a timestamp or a state icon.
 */
package com.facebook.flash.app.chat;

import android.content.Context;

import com.facebook.DrawableResources;
import com.facebook.StringResourceIds;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.common.Clock;
import com.facebook.flash.service.network.NetworkState;

public final class StatusItem extends ChatItem {

    private final NetworkState networkState;

    protected StatusItem(MessageItem message, NetworkState networkState) {
        super(message);
        this.networkState = networkState;
    }

    @Override
    public final int getViewType() {
        return 0;
    }

    public final String getStatusText(Context context) {
        // Uploading and sending read as "sending" online or "waiting to send" offline; FAILED
        // shows the failure text; every other state shows the formatted sort timestamp.
        switch (message.getState()) {
        case UPLOADING:
        case SENDING:
            if (NetworkState.isNetworkAvailable()) {
                return context.getResources().getString(StringResourceIds.sending);
            } else {
                return context.getResources().getString(StringResourceIds.chat_waiting_to_send);
            }
        case FAILED:
            return context.getResources().getString(StringResourceIds.chat_failed);
        default:
            return Clock.formatTimestamp(context, message.getSortTs());
        }
    }

    public final int getStatusIcon() {
        // Incoming messages get no status icon, signaled by -1 instead of a resource id.
        if (!message.isSentByMe()) {
            return -1;
        }
        // Pending states show the retry icon when offline, and RECEIVED and OPENED share the
        // delivered icon; unlisted states return -1.
        switch (message.getState()) {
        case UPLOADING:
        case SENDING:
            if (NetworkState.isNetworkAvailable()) {
                return DrawableResources.ic_chat_sending_20;
            } else {
                return DrawableResources.ic_chat_retry_20;
            }
        case FAILED:
            return DrawableResources.ic_chat_failed_20;
        case SENT:
            return DrawableResources.ic_chat_sent_20;
        case RECEIVED:
        case OPENED:
            return DrawableResources.ic_chat_delivered_20;
        default:
            return -1;
        }
    }
}
