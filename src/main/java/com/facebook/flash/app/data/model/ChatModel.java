/*
 * One chat's identity, status and participants, shared by a direct contact and a group so
 * Conversation can delegate to either; update swaps in newer synced data of type T for the same
 * chat.
 */
package com.facebook.flash.app.data.model;

import java.util.List;

public interface ChatModel<T> {
    void update(T t);

    boolean isContact();

    boolean isGroup();

    String getId();

    String getDisplayName();

    int getStreak();

    byte[] getSerializedData();

    boolean isActive();

    byte getFriendshipStatus();

    boolean isInteractive();

    List<Participant2> getParticipants();

    String getAvatarUrl();

    boolean isBlocked();

    boolean canSendMessage();

    boolean canSendStory();
}
