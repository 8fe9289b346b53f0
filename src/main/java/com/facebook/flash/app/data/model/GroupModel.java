/*
 * Adapts a GroupHolder to ChatModel for a group chat. It keeps a participant list built from the
 * group minus the one whose id equals selfId, rebuilt at construction and after each update. Most
 * answers are fixed: a group is always active, never interactive, has no streak or serialized data
 * and may always send; only isBlocked reads the group's status.
 */
package com.facebook.flash.app.data.model;

import com.facebook.flash.omnistore.syncprotocol.Group;
import com.facebook.flash.omnistore.syncprotocol.Participant;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

public final class GroupModel implements ChatModel<Group> {
    /**
     * Each loadParticipants call assigns a new list, so a list a caller took earlier keeps the old
     * members.
     */
    private List<Participant2> participants;
    private final GroupHolder groupHolder;
    private final String selfId;

    @Override
    public final void update(Group group) {
        updateGroup(group);
    }

    public GroupModel(GroupHolder groupHolder, String selfId) {
        this.groupHolder = groupHolder;
        this.selfId = selfId;
        // Runs last, since loadParticipants reads both groupHolder and selfId.
        loadParticipants();
    }

    public final boolean isContact() {
        return false;
    }

    public final boolean isGroup() {
        return true;
    }

    public final String getId() {
        return this.groupHolder.getId();
    }

    public final String getDisplayName() {
        return this.groupHolder.getTitleOrDefault(this.selfId);
    }

    public final int getStreak() {
        return 0;
    }

    public final GroupHolder getGroupHolder() {
        return this.groupHolder;
    }

    public final byte[] getSerializedData() {
        return new byte[0];
    }

    private void updateGroup(Group group) {
        // The holder throws for a group with a different id before participants are reloaded, so
        // the old list stays in that case.
        this.groupHolder.replaceGroup(group);
        loadParticipants();
    }

    public final boolean isActive() {
        return true;
    }

    public final byte getFriendshipStatus() {
        return (byte) 0;
    }

    public final boolean isInteractive() {
        return false;
    }

    public final List<Participant2> getParticipants() {
        return this.participants;
    }

    public final String getAvatarUrl() {
        return null;
    }

    public final boolean isBlocked() {
        // Blocked only when the group status byte is 1.
        return this.groupHolder.getStatus() == (byte) 1;
    }

    public final boolean canSendMessage() {
        return true;
    }

    public final boolean canSendStory() {
        return true;
    }

    private void loadParticipants() {
        ImmutableList<Participant> participants = this.groupHolder.getParticipants();
        this.participants = new ArrayList(participants.size());
        for (int i = 0; i < participants.size(); i++) {
            Participant participant = participants.get(i);
            // A participant whose id equals selfId is skipped; with a null selfId nobody is
            // skipped.
            if (!participant.id().equals(this.selfId)) {
                this.participants.add(new Participant2(participant));
            }
        }
    }

    public final String getTitle() {
        return getDisplayName();
    }

    public final List<Participant2> getParticipantsList() {
        return getParticipants();
    }
}
