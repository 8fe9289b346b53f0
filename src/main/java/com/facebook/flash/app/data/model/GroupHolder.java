/*
 * Holds the current synced Group and reads its fields on demand; replaceGroup swaps in a newer
 * copy with the same id. The application context is captured once at construction, for formatting
 * a default title.
 */
package com.facebook.flash.app.data.model;

import android.content.Context;

import com.facebook.base.app.AppContext;
import com.facebook.flash.common.GroupTitleFormatter;
import com.facebook.flash.omnistore.syncprotocol.Group;
import com.facebook.flash.omnistore.syncprotocol.Participant;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import java.security.InvalidParameterException;

public final class GroupHolder {
    private Group group;
    private Context context;

    public GroupHolder(Group group) {
        this.group = group;
        this.context = AppContext.get();
    }

    public final Group getGroup() {
        return this.group;
    }

    public final void replaceGroup(Group group) {
        // A group with a different id is rejected with InvalidParameterException, leaving the held
        // group as it was.
        if (this.group.id().equals(group.id())) {
            this.group = group;
            return;
        }
        throw new InvalidParameterException("groups must have the same id");
    }

    public final String getTitle() {
        return this.group.title();
    }

    public final String getTitleOrDefault(String selfId) {
        String title = getTitle();
        // A null or empty title falls back to a name formatted from all participants and the self
        // id.
        return Strings.isNullOrEmpty(title) ? GroupTitleFormatter.format(this.context, selfId, getParticipants()) : title;
    }

    public final String getId() {
        return this.group.id();
    }

    public final ImmutableList<Participant> getParticipants() {
        // Copies the participants by index into a new immutable list on each call, so a list
        // already returned does not change on replacement.
        ImmutableList.Builder<Participant> participants = ImmutableList.builder();
        for (int i = 0; i < this.group.participantsLength(); i++) {
            participants.add(this.group.participants(i));
        }
        return participants.build();
    }

    public final byte getStatus() {
        return this.group.status();
    }
}
