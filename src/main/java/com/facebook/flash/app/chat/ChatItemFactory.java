/*
 * Chooses the ChatItem subclass for each message from its type code and supplies the extra data
 * some subclasses need: a bubble color, the sender's display name or the conversation's save
 * setting. Names come from the ContactManager first and fall back to the participant list given at
 * construction. Colors for other senders come from AvatarColors, using a slot taken from a
 * SlotAllocator keyed by sender id. The participant map and the slot allocator belong to one
 * factory instance.
 */
package com.facebook.flash.app.chat;

import com.facebook.ColorIds;
import com.facebook.flash.app.chat.editgroup.AvatarColors;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.data.model.ContactHolder;
import com.facebook.flash.app.data.model.Conversation;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.data.model.Participant2;
import com.facebook.flash.app.data.model.SlotAllocator;
import com.facebook.flash.service.network.NetworkState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates {@link ChatItem}s from {@link MessageItem}s.
 */
public final class ChatItemFactory {
    private final ContactManager contactStore;

    private final AvatarColors itemViewFactory;

    private final Map<String, Participant2> participantsById = new HashMap<>();
    /**
     * Hands out a slot number per sender id; that slot, not the id, is what AvatarColors.getColor
     * receives.
     */
    private final SlotAllocator<String> idCache = new SlotAllocator<>();
    private final Conversation chatConfig;

    public ChatItemFactory(final ContactManager contactStore,
                           final AvatarColors itemViewFactory,
                           final List<Participant2> participants,
                           final Conversation chatConfig) {
        this.contactStore = contactStore;
        this.itemViewFactory = itemViewFactory;
        this.chatConfig = chatConfig;

        // A null list is allowed and leaves the map empty, so names then come only from the
        // contact store or fall back to the empty string.
        if (participants != null) {
            for (int i = 0; i < participants.size(); i++) {
                final Participant2 participant = participants.get(i);
                participant.getDisplayName();
                // A repeated id keeps the last participant with that id in the list.
                participantsById.put(participant.getId(), participant);
            }
        }
    }

    /**
     * Creates an appropriate chat item.
     */
    public final ChatItem createItem(MessageItem item) {
        // Unknown type codes, such as 0 or 6, do not fail; they get a FallbackChatItem, still
        // colored by sender.
        switch (item.getType()) {
            case 1:
                return new ColorItem(item, colorFor(item));
            case 2:
            case 3:
                return new MediaItem2(item);
            case 4:
                return new TextChatItem(item);
            case 5:
                return new SavedChatItem(item, chatConfig.getSaveSetting());
            default:
                return new FallbackChatItem(item, colorFor(item));
        }
    }

    /**
     * Creates a network status chat item.
     */
    public static ChatItem createNetworkItem(MessageItem item, NetworkState state) {
        return new StatusItem(item, state);
    }

    /**
     * Creates a simple chat item.
     */
    public static ChatItem createSimpleItem(MessageItem item) {
        return new ConversationItem(item);
    }

    /**
     * Creates an appropriate name chat item.
     */
    public final ChatItem createNamedItem(MessageItem item) {
        return new CaptionItem(item, colorFor(item), resolveName(item.getSender()));
    }

    /**
     * A contact record wins over a participant entry; with neither, the name is the empty string.
     */
    private String resolveName(String senderId) {
        final ContactHolder contact = contactStore.getContact(senderId);
        if (contact != null) {
            return contact.getName();
        } else {
            final Participant2 participant = participantsById.get(senderId);
            return participant != null ? participant.getDisplayName() : "";
        }
    }

    private int colorFor(MessageItem item) {
        return item.isSentByMe()
                ? ColorIds.flash_plum
                : itemViewFactory.getColor(idCache.getSlot(item.getSender()));
    }
}
