/*
 * Chat entry drawn as a colored separator bubble showing the message's text. Its text color is
 * derived from the bubble color.
 */
package com.facebook.flash.app.chat;

import android.content.res.Resources;

import com.facebook.ColorIds;
import com.facebook.flash.app.data.model.MessageItem;

public class ColorItem extends ChatItem {

    /**
     * Held boxed, so getColor unboxes it on every call.
     */
    private final Integer color;

    public ColorItem(MessageItem message, int color) {
        super(message);
        this.color = color;
    }

    @Override
    public final int getViewType() {
        return 1;
    }

    @Override
    public final boolean isSeparator() {
        return true;
    }

    public final String getText() {
        return message.getMessage().text();
    }

    /**
     * Ignores both arguments and returns the raw message text.
     */
    public String formatText(Resources resources, String prefix) {
        return message.getMessage().text();
    }

    public final int getColor() {
        return color;
    }

    public final int getTextColor() {
        // Only the inverse bubble color maps to the inverse text color id; every other color gets
        // the platform white.
        if (color == ColorIds.chat_bubble_color_inverse) {
            return ColorIds.chat_bubble_text_message_text_color_inverse;
        } else {
            return android.R.color.white;
        }
    }

}
