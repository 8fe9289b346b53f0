/*
 * Story thumbnail chat row in the left-hand layout; all binding logic and the thumbnail_and_text
 * container id are shared with RightStoryThumbnailView.
 */
package com.facebook.flash.app.chat.view;

import android.content.Context;

import com.facebook.LayoutIds;
import com.facebook.ViewIds;

public final class LeftStoryThumbnailView extends StoryThumbnailView {

    public LeftStoryThumbnailView(Context context) {
        super(context, LayoutIds.thumbnail_with_text_left_item_chat, ViewIds.thumbnail_and_text);
    }

}
