/*
 * A send item backed by a group model. The group, category, status and last-active timestamp go
 * straight to the SendItem constructor, the view type is 1, and the group is kept so its
 * participants can be read later.
 */
package com.facebook.flash.app.postcapture.send;

import com.facebook.flash.app.data.model.GroupModel;
import com.facebook.flash.app.data.model.Participant2;

import java.util.List;

public final class StoryGroupItem extends SendItem {

    private final GroupModel item;

    public StoryGroupItem(GroupModel item,
                          SendAdapter category,
                          SendStatus status,
                          long lastActiveTimestamp) {
        super(item,
                category,
                status,
                lastActiveTimestamp);
        this.item = item;
    }

    @Override
    public final int getViewType() {
        return 1;
    }

    /**
     * Returns the group's participant list directly; nothing is copied or filtered here.
     */
    public final List<Participant2> getStories() {
        return item.getParticipants();
    }

}
