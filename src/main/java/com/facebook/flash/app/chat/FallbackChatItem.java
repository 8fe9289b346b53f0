/*
 * Chat item for messages of an unrecognised type: its text is a localized fallback message
 * containing the sender's name, and it reports itself as not displayable.
 */
package com.facebook.flash.app.chat;

import android.content.res.Resources;

import com.facebook.StringResourceIds;
import com.facebook.flash.app.data.model.MessageItem;

public final class FallbackChatItem extends ColorItem {

    public FallbackChatItem(MessageItem item, int color) {
        super(item, color);
    }

    @Override
    public final String formatText(Resources resources,
                                   String senderName) {
        return resources.getString(StringResourceIds.new_feature_fallback_message, senderName);
    }

    @Override
    public final boolean isDisplayable() {
        return false;
    }
}
