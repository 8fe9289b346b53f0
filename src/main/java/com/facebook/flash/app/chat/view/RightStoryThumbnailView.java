/*
 * Story thumbnail chat row in the right-hand layout; all binding logic and the thumbnail_and_text
 * container id are shared with LeftStoryThumbnailView.
 */
package com.facebook.flash.app.chat.view;

import android.content.Context;

import com.facebook.LayoutIds;
import com.facebook.ViewIds;

public final class RightStoryThumbnailView extends StoryThumbnailView {

    public RightStoryThumbnailView(Context context) {
        super(context, LayoutIds.thumbnail_with_text_right_item_chat, ViewIds.thumbnail_and_text);
    }

}
