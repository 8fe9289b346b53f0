/*
 * A send item for a local story. Its single name fills both name arguments of the SendItem
 * constructor, and it reports the story category and view type 2.
 */
package com.facebook.flash.app.postcapture.send;

import com.facebook.flash.common.Channel2;

public final class LocalStoryItem extends SendItem {

    public LocalStoryItem(String id,
                          String name,
                          SendAdapter category,
                          SendStatus status) {
        // The same flag and null arguments as ChannelStoryItem; only the category and view type
        // differ.
        super(id,
                name,
                name,
                category,
                status,
                true,
                false,
                null);
    }

    @Override
    public final Channel2 getCategory() {
        return Channel2.STORY;
    }

    @Override
    public final int getViewType() {
        return 2;
    }
}
