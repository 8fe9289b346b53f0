/*
 * Shows a story thumbnail, and for some item types a reply caption, inside a chat row whose layout
 * and container ids come from the subclass. The constructor runs injection, which sets
 * storyRepository through injectStoryRepository, before looking up the thumbnail and caption
 * views. bindStory then reads the item's view type to decide which views to fill, loading the
 * bitmap from storyRepository by the item's preview and body.
 */
package com.facebook.flash.app.chat.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.chat.ChatItem;
import com.facebook.flash.app.chat.ConversationItem;
import com.facebook.flash.app.data.ThreadManager;
import com.facebook.flash.app.view.thumbnail.StoryThumbnail;
import com.facebook.inject.Injector;

public class StoryThumbnailView extends ChatItemView {

    private StoryThumbnail thumbnail;
    private TextView thumbnailText;

    private ThreadManager storyRepository;

    @Override
    protected final void bindChatItem(final ChatItem item) {
        // Items bound here must be ConversationItems, or the cast throws ClassCastException.
        bindStory((ConversationItem) item);
    }

    public StoryThumbnailView(Context context, int layoutId, int containerId) {
        super(context, layoutId, containerId);

        Injector.inject(StoryThumbnailView.class, this);

        thumbnail = (StoryThumbnail) findViewById(ViewIds.thumbnail);
        thumbnailText = (TextView) findViewById(ViewIds.thumbnail_text);
    }

    private void bindStory(final ConversationItem item) {
        final Resources resources = getResources();

        Bitmap b;

        // Types 5 and 6 set the caption and the thumbnail, 7 and 8 set only the thumbnail, and any
        // other type leaves both views as the previous bind left them.
        switch (item.getViewType()) {

            // Replies to a story also get a caption.
            case 5:
            case 6:
                thumbnailText
                        .setText(item.isOutgoing() ? resources
                                .getText(StringResourceIds.replied_this_story) : resources
                                .getText(StringResourceIds.replied_to_your_story));
                b = storyRepository.getAvatar(item.getPreview(),
                        item.getBody());
                // With no bitmap, the thumbnail is hidden, and a later bind with a bitmap shows it
                // again.
                if (b != null) {
                    thumbnail.setVisibility(View.VISIBLE);
                    thumbnail.setBitmap(b);
                } else {
                    thumbnail.setVisibility(View.GONE);
                }

                break;

            case 7:
            case 8:
                // No caption is set for these types, so thumbnailText keeps whatever an earlier
                // bind of this view put there.
                b = storyRepository.getAvatar(item.getPreview(),
                        item.getBody());
                if (b != null) {
                    thumbnail.setVisibility(View.VISIBLE);
                    thumbnail.setBitmap(b);
                } else {
                    thumbnail.setVisibility(View.GONE);
                }
        }
    }

    /**
     * Called by StoryThumbnailViewInjector during the constructor's Injector.inject; bindStory
     * dereferences this field, so it must be set before the first bind.
     */
    static void injectStoryRepository(StoryThumbnailView view, ThreadManager storyRepository) {
        view.storyRepository = storyRepository;
    }
}
