/*
 * Adapts a story channel from the story-channels response into a send item. Its channel name fills
 * both name arguments of the SendItem constructor, and the category (public story) and view type
 * (3) are fixed constants rather than values taken from the channel.
 */
package com.facebook.flash.app.postcapture.send;

import com.facebook.flash.app.network.StoryChannelsResponse.StoryChannel;
import com.facebook.flash.common.Channel2;

public final class ChannelStoryItem extends SendItem {

    private StoryChannel storyChannel;

    public ChannelStoryItem(StoryChannel storyChannel,
                            SendAdapter category,
                            SendStatus status) {
        // The flag and null arguments match the ones LocalStoryItem passes; only the category and
        // view type differ.
        super(storyChannel.channelId,
                storyChannel.channelName,
                storyChannel.channelName,
                category,
                status,
                true,
                false,
                null);
        this.storyChannel = storyChannel;
    }

    public final String getChannelId() {
        return storyChannel.thumbnailImage;
    }

    @Override
    public final Channel2 getCategory() {
        return Channel2.PUBLIC_STORY;
    }

    @Override
    public final int getViewType() {
        return 3;
    }
}
