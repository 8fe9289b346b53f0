/*
 * Gathers one chat: a ChatModel for the contact or group, a TimedRecord for timing, a sorted set
 * of direct messages and a map of participants by id. Identity, name and capabilities are
 * delegated to the model. Ordering in a chat list comes from getSortTs, which mixes the record's
 * created time with the newest message while any message is unopened. updateContact and
 * updateGroup check the chat kind before handing data to the model.
 */
package com.facebook.flash.app.data.model;

import com.facebook.common.internal.Preconditions;
import com.facebook.flash.app.data.status.MessageStatus;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.facebook.flash.omnistore.syncprotocol.Group;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Container class for a conversation.
 */
public final class Conversation implements Comparable<Conversation> {
    private final ChatModel model;

    private TimedRecord info;

    /**
     * Ordered by MessageItem.compareTo, by sort timestamp and then id, so last() is the message
     * with the highest sort timestamp.
     */
    private final SortedSet<MessageItem> messages = new TreeSet<MessageItem>();
    private final Map<String, Participant2> participantsById = new HashMap<String, Participant2>();

    public Conversation(Contact contact, TimedRecord info) {
        this.model = new ContactModel(new ContactHolder(contact));
        // Without a stored record, both timestamps come from the contact's last action, so a fresh
        // contact still sorts by its latest activity.
        this.info = info == null ? new TimedRecord(contact.id(), (byte) 0, (byte) 0,
                contact.lastAction().timestamp(), contact.lastAction().timestamp()) : info;
    }

    public Conversation(Group group, TimedRecord info, String selfId) {
        this.model = new GroupModel(new GroupHolder(group), selfId);

        // A group without a stored record starts at zero timestamps, so it sorts only by its
        // unopened messages.
        this.info = info == null ? new TimedRecord(group.id(), (byte) 0, (byte) 0, 0, 0) : info;
    }

    /**
     * There are two ways to be visible: an unopened media message from someone else, or a message
     * with media on channel 1 or 3, whatever its state or sender.
     */
    private static boolean isVisible(MessageItem message) {
        boolean isMessageVisible =
                message.isMediaType()
                        && !message.isSentByMe()
                        && message.getState() != MessageStatus.OPENED;
        boolean isStoryVisible =
                message.getChannel() == 1
                        || message.getChannel() == 3;
        return isMessageVisible || (isStoryVisible && message.hasMedia());
    }

    /**
     * Adds a direct message to the conversation unless it was deleted.
     *
     * @param message
     */
    public void addMessage(MessageItem message) {
        if (message.getChannel() == 0
                && message.getState() != MessageStatus.DELETED) {
            messages.add(message);
        }
    }

    /**
     * Return a copy of messages in a list.
     */
    public List<MessageItem> getMessages() {
        return ImmutableList.copyOf(messages);
    }

    public List<MessageItem> getVisibleMessages() {
        ArrayList<MessageItem> list = new ArrayList<MessageItem>();
        for (MessageItem item : messages) {
            if (isVisible(item)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Scans linearly by id, then removes and returns the first match; returns null when no message
     * has that id.
     */
    public synchronized MessageItem removeMessageById(String id) {
        MessageItem found = null;
        for (final Iterator<MessageItem> i = messages.iterator(); i.hasNext(); ) {
            final MessageItem message = i.next();
            if (message.getId().equals(id)) {
                found = message;
                i.remove();
                break;
            }
        }
        return found;
    }

    /**
     * Checks for unopened messages; in a group any message counts.
     *
     * @return whether there are messages pending
     */
    public synchronized boolean hasUnopenedMessages() {
        for (MessageItem item : messages) {
            // Example: a contact chat with three messages, all OPENED, returns false; a group with
            // any message returns true at the first one.
            if (isGroup() || item.getState() != MessageStatus.OPENED) {
                return true;
            }
        }
        return false;
    }

    public static Predicate<MessageItem> UNOPENED_FILTER =
            new Predicate<MessageItem>() {
                @Override
                public boolean apply(MessageItem item) {
                    // Counts only messages from others that are not yet OPENED; a null item is
                    // rejected rather than throwing.
                    return item != null
                            && !item.isSentByMe()
                            && item.getState() != MessageStatus.OPENED;
                }
            };

    public static Predicate<MessageItem> UNREAD_FILTER =
            new Predicate<MessageItem>() {
                @Override
                public boolean apply(MessageItem item) {
                    return item != null && isVisible(item);
                }
            };

    public final boolean hasPendingMessages() {
        return Iterables.any(getMessages(), UNOPENED_FILTER);
    }

    /**
     * Applies the same test as UNOPENED_FILTER over a snapshot; two unopened messages from others
     * plus one of mine give 2.
     */
    public final int countPending() {
        int count = 0;
        for (MessageItem item : getMessages()) {
            if (!item.isSentByMe() && item.getState() != MessageStatus.OPENED) {
                count++;
            }
        }
        return count;
    }

    /**
     * Stores the person only when the model already lists a participant with the same id,
     * replacing any earlier entry under that id; unknown ids are ignored.
     */
    public synchronized void addParticipant(Participant2 person) {
        if (hasParticipant(person)) {
            participantsById.put(person.getId(), person);
        }
    }

    public synchronized void removeParticipant(Participant2 person) {
        participantsById.remove(person.getId());
    }

    public List<Participant2> getParticipantList() {
        return ImmutableList.copyOf(participantsById.values());
    }

    public final String getId() {
        return model.getId();
    }

    public final String getDisplayName() {
        return model.getDisplayName();
    }

    public final boolean isContact() {
        return model.isContact();
    }

    public final boolean isGroup() {
        return model.isGroup();
    }

    public void updateContact(Contact contact) {
        // checkArgument throws IllegalArgumentException for a group chat before the model is
        // touched; the holder then rejects a contact whose id differs.
        Preconditions.checkArgument(isContact());
        model.update(contact);
    }

    public void updateGroup(Group group) {
        Preconditions.checkArgument(isGroup());
        model.update(group);
    }

    public final TimedRecord getInfo() {
        return info;
    }

    public void setInfo(TimedRecord info) {
        // A null record is ignored and the current one kept, so info, set by either constructor,
        // never becomes null.
        if (info != null) {
            this.info = info;
        }
    }

    public final boolean isBlocked() {
        return model.isBlocked();
    }

    public final long getLastActivityTs() {
        // messages.last() is reached only after hasUnopenedMessages found a message, so the set is
        // not empty there.
        return hasUnopenedMessages() ? messages.last().getSortTs() : info.getUpdatedTs();
    }

    public final long getSortTs() {
        // Example: created at 100 with an unopened last message sorted at 250 gives 250; with
        // nothing unopened the other side is 0, so it gives 100.
        return Math.max(
                info.getCreatedTs(), hasUnopenedMessages() ? messages.last().getSortTs() : 0);
    }

    public final int compareTo(Conversation other) {
        // Compares other to this, so higher sort timestamps come first: a chat at 250 sorts ahead
        // of one at 100.
        return Long.valueOf(other.getSortTs()).compareTo(Long.valueOf(getSortTs()));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof Conversation)) return false;

        Conversation that = (Conversation) o;
        // Equality and hash rest only on the model id, so two Conversations for the same chat are
        // equal even with different messages.
        return this.getId().equals(that.getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    public final int getPendingCount() {
        // Returns the model's streak, which GroupModel always reports as 0.
        return model.getStreak();
    }

    public final byte[] getSerializedData() {
        return model.getSerializedData();
    }

    public final boolean isInteractive() {
        return model.isInteractive();
    }

    public final boolean needsAttention() {
        // An interactive contact needs attention only with unopened messages; otherwise isActive
        // decides, so a group, never interactive and always active, always needs attention.
        return model.isInteractive() ? hasUnopenedMessages() : model.isActive();
    }

    public final ChatModel getModel() {
        return model;
    }

    public final List<Participant2> getParticipants() {
        return model.getParticipants();
    }

    public final boolean canSendMessage() {
        return model.canSendMessage();
    }

    public final boolean canSendStory() {
        return model.canSendStory();
    }

    private boolean hasParticipant(Participant2 participant) {
        for (Participant2 p : getParticipants()) {
            if (p.getId().equals(participant.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The chat screen's name for isGroup.
     */
    public final boolean getType() {
        return isGroup();
    }

    public final boolean isDirect() {
        return isContact();
    }

    public final boolean hasMessages() {
        return !getMessages().isEmpty();
    }

    /**
     * Presence goes to chats whose members can take part: groups, and contacts who use the app.
     */
    public final boolean supportsPresence() {
        return canSendMessage();
    }

    /**
     * The participants known to be present in the chat.
     */
    public final List<Participant2> getPresenceInfo() {
        return getParticipantList();
    }

    /**
     * Whether messages stay after they are played: in a group they do, in a direct chat they
     * expire.
     */
    public final boolean getSaveSetting() {
        return isGroup();
    }
}
