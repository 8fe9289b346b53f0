/*
 * Turns a conversation's messages into an ordered list of chat rows and keeps that list current as
 * messages are added or updated. The constructor sorts a copy of the messages and builds rows
 * through ChatItemFactory. Each row's position is the list size at the moment it is appended, so
 * the SortedList keeps rows in append order. Rows are grouped into sections by sender, and a
 * section is followed by a network row unless its last message has type 4. A ChatRangeObserver,
 * once set, receives every range change, and the ChatItemListener is told about added and linked
 * messages.
 */
package com.facebook.flash.app.chat;

import android.support.v7.util.SortedList;

import com.facebook.flash.app.chat.editgroup.AvatarColors;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.data.listener.EntityListener;
import com.facebook.flash.app.data.model.Conversation;
import com.facebook.flash.app.data.model.GroupModel;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.data.model.Participant2;
import com.facebook.flash.app.data.status.MessageStatus;
import com.facebook.flash.service.network.NetworkState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the chat items shown for a conversation.
 */
public final class ChatAdapter implements EntityListener {
    /**
     * Decides whether OPENED messages are kept by rebuildItems and whether participants are read
     * from the group model.
     */
    private final boolean isGroup;
    private final ChatItemListener callback;
    /**
     * Stays null for non-group conversations, which makes shouldInsertDivider return false, so
     * only group chats get divider rows.
     */
    private List<Participant2> participants;
    private final ArrayList<MessageItem> messages;
    private final NetworkState networkState;
    private final ChatItemFactory itemSource;
    /**
     * Maps a message id to the index its row had when appended; insertMessage uses it to skip
     * duplicates, and refreshMessage and notifyItemUpdated use it to find rows. Entries are added
     * here but never removed by this class.
     */
    private final Map<String, Integer> positionById = new HashMap();
    private final SortedList<ChatItem> sortedItems;
    ChatRangeObserver eventListener;

    public ChatAdapter(NetworkState networkState, Conversation conversation, ChatItemListener callback, AvatarColors chatDataSource, ContactManager contactManager) {
        this.networkState = networkState;
        // Copied into a new list so that the sort below does not reorder the conversation's own
        // list; the sort needs MessageItem to be Comparable.
        this.messages = new ArrayList(conversation.getMessages());
        this.isGroup = conversation.isGroup();
        Collections.sort(this.messages);
        this.callback = callback;
        if (this.isGroup) {
            this.participants = ((GroupModel) conversation.getModel()).getParticipants();
        }
        this.itemSource = new ChatItemFactory(contactManager, chatDataSource, this.participants, conversation);
        this.sortedItems = new SortedList<>(ChatItem.class, new SortedList.Callback() {
            public boolean areContentsTheSame(Object oldItem, Object newItem) {
                // Always false, so every updateItemAt reports onChanged even when the same object
                // is set again, which removeItemAt relies on.
                return false;
            }

            public boolean areItemsTheSame(Object item1, Object item2) {
                return hasSamePosition((ChatItem) item1, (ChatItem) item2);
            }

            public int compare(Object item1, Object item2) {
                return compareByPosition((ChatItem) item1, (ChatItem) item2);
            }

            private int compareByPosition(ChatItem item1, ChatItem item2) {
                // Positions are list sizes and never negative, so this subtraction cannot
                // overflow; for example, positions 3 and 7 give -4, putting 3 first.
                return item1.getPosition() - item2.getPosition();
            }

            private boolean hasSamePosition(ChatItem item1, ChatItem item2) {
                return item1.getPosition() == item2.getPosition();
            }

            // With no listener set yet, range changes are dropped; the caller installs one through
            // setEventListener.
            public void onChanged(int position, int count) {
                if (ChatAdapter.this.eventListener != null) {
                    ChatAdapter.this.eventListener.onItemRangeChanged(position, count);
                }
            }

            public void onInserted(int position, int count) {
                if (ChatAdapter.this.eventListener != null) {
                    ChatAdapter.this.eventListener.onItemRangeInserted(position, count);
                }
            }

            public void onRemoved(int position, int count) {
                if (ChatAdapter.this.eventListener != null) {
                    ChatAdapter.this.eventListener.onItemRangeRemoved(position, count);
                }
            }

            public void onMoved(int position, int count) {
                if (ChatAdapter.this.eventListener != null) {
                    ChatAdapter.this.eventListener.onItemRangeMoved(position, count);
                }
            }
        });
        // Must run last, because building rows needs both sortedItems and itemSource to exist.
        rebuildItems();
    }

    public int getItemCount() {
        return this.sortedItems.size();
    }

    public ChatItem getItem(int position) {
        return this.sortedItems.get(position);
    }

    public void setEventListener(ChatRangeObserver eventListener) {
        this.eventListener = eventListener;
    }

    public void onAdded(Object object) {
        insertMessage((MessageItem) object);
    }

    /**
     * Builds one row for a new message and attaches it after the last collapsible row, replacing
     * that section's trailing row when the sender's section continues.
     */
    private void insertMessage(MessageItem message) {
        logMessageState(message);
        // Don't insert messages that are already in the view model.
        if (this.positionById.get(message.getId()) == null) {
            ChatItem item = this.itemSource.createItem(message);
            // Find the last collapsible item before inserting
            ChatItem lastCollapsibleItem = findLastCollapsibleItem();
            // Batching groups the removal, the appends and the change below into combined
            // callbacks, sent when endBatchedUpdates runs.
            this.sortedItems.beginBatchedUpdates();
            // Example: if the last collapsible row and the new message are both sent by me and
            // neither has type 4, isDifferentSection is false and the section's trailing row is
            // removed so the new message can continue the section.
            if (!(lastCollapsibleItem == null || isDifferentSection(lastCollapsibleItem.message, message))) {
                // Same section as the previous item: drop the trailing item
                int lastIndex = getLastIndex();
                this.sortedItems.removeItemAt(lastIndex);
            }
            linkItems(item, lastCollapsibleItem);
            addItemForMessage(message);
            if (lastCollapsibleItem != null) {
                // Marks the earlier row changed, since linkItems may have just hidden it.
                notifyItemUpdated(lastCollapsibleItem);
            }
            this.sortedItems.endBatchedUpdates();
            // Runs after endBatchedUpdates so that getItemCount already counts the new rows when
            // the listener scrolls.
            this.callback.onItemAdded(item.getMessage());
        }
    }

    private static void logMessageState(MessageItem message) {
        message.getState().name();
    }

    public void onRemoved(Object object) {
        logMessageState((MessageItem) object);
    }

    public void onUpdated(Object object) {
        removeMessage((MessageItem) object);
    }

    private void removeMessage(MessageItem message) {
        logMessageState(message);
        this.sortedItems.beginBatchedUpdates();
        refreshMessage(message);
        this.sortedItems.endBatchedUpdates();
    }

    /**
     * Unknown ids are ignored; for message types 1 and 5 only the status row that follows is
     * re-set, not the message's own row.
     */
    private void refreshMessage(MessageItem message) {
        Integer adapterPosition = this.positionById.get(message.getId());
        if (adapterPosition != null) {
            if (message.getType() != 1 && message.getType() != 5) {
                removeItemAt(adapterPosition.intValue());
            }
            int statusPosition = adapterPosition.intValue() + 1;
            // The bounds check keeps a row that is last in the list from reading past the end.
            if (statusPosition < getItemCount() && (this.sortedItems.get(statusPosition) instanceof StatusItem)) {
                removeItemAt(statusPosition);
            }
        }
    }

    public void notifyItemUpdated(ChatItem chatItem) {
        MessageItem message = chatItem.getMessage();
        // Precondition: the message must already have an entry in positionById, or unboxing the
        // missing value throws a NullPointerException.
        removeItemAt(this.positionById.get(message.getId()).intValue());
    }

    private void linkItems(ChatItem current, ChatItem previous) {
        // getMediaId returns the message sender, so two consecutive rows from the same sender hide
        // the earlier one.
        if (previous == null || !previous.getMediaId().equals(current.getMediaId())) {
            if (previous != null && shouldInsertDivider(current, previous)) {
                appendItem(this.itemSource.createNamedItem(current.message));
            }
        } else {
            previous.hide();
        }
        if (current.isPending()) {
            addSeparator(current.message);
        }
        appendItem(current);
        // Recorded after appending, so the index points at the current row and not at any divider
        // or separator added before it.
        this.positionById.put(current.getMessageId(), Integer.valueOf(getLastIndex()));
        if (current.isDisplayable()) {
            // The listener's onItemRemoved is called for each displayable row as it is linked,
            // including every row built during construction.
            this.callback.onItemRemoved(current.getMessage());
        }
    }

    private boolean shouldInsertDivider(ChatItem current, ChatItem previous) {
        return !current.isOutgoing() && this.participants != null && current.isSeparator() && !previous.getMediaId().equals(current.getMediaId());
    }

    /**
     * Example: A (me), B (me), C (other) gives rows A, B, a network row for B, then C and a
     * network row for C, and A is hidden because B has the same sender.
     */
    private void rebuildItems() {
        ChatItem previous = null;
        for (MessageItem item : this.messages) {
            // Direct conversations leave out messages already OPENED; group conversations keep all
            // of them.
            if (this.isGroup || item.getState() != MessageStatus.OPENED) {
                ChatItem current = this.itemSource.createItem(item);
                if (previous != null && isDifferentSection(item, previous.message)) {
                    addItemForMessage(previous.message);
                }
                linkItems(current, previous);
                previous = current;
            }
        }
        if (previous != null) {
            addItemForMessage(previous.getMessage());
        }
    }

    private void addItemForMessage(MessageItem message) {
        // Type 4 messages end their section without a network row.
        switch (message.getType()) {
            case 4:
                return;
            default:
                appendItem(ChatItemFactory.createNetworkItem(message, this.networkState));
                return;
        }
    }

    private ChatItem findLastCollapsibleItem() {
        // Scans from the end and returns the newest row whose view type is 1, 2, 3 or 9, or null
        // when there is no such row.
        for (int i = getItemCount() - 1; i >= 0; i--) {
            ChatItem current = this.sortedItems.get(i);
            switch (current.getViewType()) {
                case 1:
                case 2:
                case 3:
                case 9:
                    return current;
                default:
            }
        }
        return null;
    }

    private void addSeparator(MessageItem message) {
        appendItem(ChatItemFactory.createSimpleItem(message));
    }

    private void removeItemAt(int index) {
        // Setting the same object compares equal to itself, so SortedList replaces it in place
        // and, through areContentsTheSame, reports onChanged(index, 1).
        this.sortedItems.updateItemAt(index, this.sortedItems.get(index));
    }

    private void appendItem(ChatItem item) {
        // The position is set before adding so that compare sorts the new row after every row
        // already present.
        item.setPosition(this.sortedItems.size());
        this.sortedItems.add(item);
    }

    /**
     * Returns -1 when the list is empty.
     */
    private int getLastIndex() {
        return this.sortedItems.size() - 1;
    }

    private static boolean isDifferentSection(MessageItem currentMessage, MessageItem lastMessage) {
        // Example: my message followed by someone else's message is a new section, and so is any
        // pair in which either message has type 4.
        return currentMessage.getType() == 4 || lastMessage.getType() == 4 || currentMessage.isSentByMe() != lastMessage.isSentByMe();
    }
}
