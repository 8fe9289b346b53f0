/*
 * Supplies a RecyclerView with inbox entries held in a SortedList that is ordered by each item's
 * compareTo, and the list's callbacks forward every change to the adapter's notify methods.
 * getItemViewType turns each item's own type code into one of six row kinds, newViewHolder builds
 * the matching view for that kind, and bindHolder fills it. Conversation rows take a status from
 * getRowState, which sets their icon, subtitle, bold text and action button. Taps and long presses
 * on those rows go back to the InboxListener. Callers change the contents through setItems, the
 * add, update and remove methods, and the contact update and removal methods.
 */
package com.facebook.flash.app.inbox;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ColorIds;
import com.facebook.DrawableResources;
import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.flash.app.data.EmojiRepository;
import com.facebook.flash.app.data.model.Conversation;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.data.model.Participant2;
import com.facebook.flash.app.friends.ContactData;
import com.facebook.flash.app.friends.ContactEntry;
import com.facebook.flash.app.friends.FriendButtonColor;
import com.facebook.flash.app.friends.FriendNuxHelper;
import com.facebook.flash.app.friends.PymkHelperFactory;
import com.facebook.flash.app.friends.FriendSuggestionView;
import com.facebook.flash.app.inbox.emoji.EmojiUtil;
import com.facebook.flash.app.mediaviewer.MediaViewerCache;
import com.facebook.flash.app.network.EmojisFetchResponse;
import com.facebook.flash.app.view.list.ProfileActionRow;
import com.facebook.flash.app.view.list.row.InboxRow;
import com.facebook.flash.app.view.list.row.MarginEmojiButtonRow;
import com.facebook.flash.app.view.list.row.NuxRow;
import com.facebook.flash.app.view.navigation.NavigationController;
import com.facebook.flash.app.view.text.EmojiTextView;
import com.facebook.flash.common.Clock;
import com.facebook.flash.common.InboxSource;
import com.facebook.flash.omnistore.serialization.SyncMessageEncoder;
import com.facebook.flash.omnistore.syncprotocol.ActionType;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.facebook.flash.service.network.NetworkState;

import java.util.Collection;
import java.util.List;

public final class InboxAdapter extends RecyclerView.Adapter<InboxViewHolder> {
    /**
     * Receives row events and, through the list callbacks, a notice after every insertion or
     * removal.
     */
    final InboxListener listener;
    private final NetworkState networkState;
    private final MediaViewerCache mediaViewerCache;
    private final EmojiRepository emojiRepository;
    private final FriendNuxHelper friendNuxHelper;
    private final String currentUserId;
    /**
     * Read only while binding: a conversation in MESSAGE_SENDING animates its icon change only
     * while this is false.
     */
    private boolean adapterEnabled;
    /**
     * Order comes only from InboxItem.compareTo, so how items of different kinds interleave
     * depends on their own comparisons.
     */
    private final SortedList<InboxItem> items = new SortedList<InboxItem>(InboxItem.class, new SortedList.Callback<InboxItem>() {
        public final int compare(InboxItem left, InboxItem right) {
            return left.compareTo(right);
        }

        public final void onChanged(int position, int count) {
            InboxAdapter.this.notifyItemRangeChanged(position, count);
        }

        // Only insertions and removals notify the listener; changes and moves just refresh the
        // RecyclerView.
        public final void onInserted(int position, int count) {
            InboxAdapter.this.notifyItemRangeInserted(position, count);
            InboxAdapter.this.listener.onInboxChanged();
        }

        public final void onMoved(int fromPosition, int toPosition) {
            InboxAdapter.this.notifyItemMoved(fromPosition, toPosition);
        }

        public final void onRemoved(int position, int count) {
            InboxAdapter.this.notifyItemRangeRemoved(position, count);
            InboxAdapter.this.listener.onInboxChanged();
        }

        public final boolean areContentsTheSame(InboxItem oldItem, InboxItem newItem) {
            return false;
        }

        // Identity uses equals; contents are always treated as changed, so an updated item's row
        // is rebound.
        public final boolean areItemsTheSame(InboxItem left, InboxItem right) {
            return left.equals(right);
        }
    });
    final NavigationController navigationController;
    /**
     * Depends on bindConversation having stored the row's Conversation as its tag.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        public final void onClick(View v) {
            InboxAdapter.this.listener.onThreadClicked((Conversation) v.getTag(), v);
        }
    };
    /**
     * Requests replay only when the row state is not LAST_ACTION_SENT_MESSAGE and the row's
     * container holds an EmojiTextView; returning false leaves the long press unconsumed.
     */
    private final View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        public final boolean onLongClick(View v) {
            EmojiTextView emojiView;
            if (InboxAdapter.this.getRowState((Conversation) v.getTag()) != RowState.LAST_ACTION_SENT_MESSAGE) {
                // A row without this container cannot trigger replay.
                ViewGroup insertButtonContainer = (ViewGroup) v.findViewById(com.facebook.ViewIds.container);
                if (insertButtonContainer == null) {
                    emojiView = null;
                } else {
                    emojiView = null;
                    // The first EmojiTextView child is enough; the loop stops there.
                    for (int i = 0; i < insertButtonContainer.getChildCount(); i++) {
                        if (EmojiTextView.class.isInstance(insertButtonContainer.getChildAt(i))) {
                            emojiView = (EmojiTextView) insertButtonContainer.getChildAt(i);
                            break;
                        }
                    }
                }
                if (emojiView != null) {
                    InboxAdapter.this.listener.onReplayRequested((Conversation) v.getTag());
                    return true;
                }
            }
            return false;
        }
    };
    /**
     * The state is recomputed at tap time, so it can differ from the state the row was bound with;
     * states other than these two ignore the tap.
     */
    private final View.OnClickListener actionButtonClickListener = new View.OnClickListener() {
        public final void onClick(View v) {
            Conversation conversation = (Conversation) v.getTag();
            switch (InboxAdapter.this.getRowState(conversation)) {
                case LONG_PRESS_TO_REPLAY:
                    InboxAdapter.this.listener.onReplayRequested(conversation);
                    return;
                case NEW_MESSAGE_TAP_TO_CHAT:
                    InboxAdapter.this.listener.onOpenChatRequested(conversation);
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Attached to friend suggestion rows; opens the add-friends overlay with no extra argument.
     */
    private final View.OnClickListener nuxClickListener = new View.OnClickListener() {
        public final void onClick(View v) {
            InboxAdapter.this.navigationController.navigate(OverlayScenario.ADD_FRIENDS_FROM_INBOX, null);
        }
    };

    @Override
    public final void onBindViewHolder(InboxViewHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    @Override
    public final InboxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);

    }

    /**
     * The friend helper is created once here for the inbox PYMK source with purple buttons, and
     * every contact row reuses it.
     */
    public InboxAdapter(NetworkState feed, MediaViewerCache mediaViewer, EmojiRepository emojiRepo, PymkHelperFactory friendsManager, String currentUserId, InboxListener listener, NavigationController navigationController) {
        this.networkState = feed;
        this.mediaViewerCache = mediaViewer;
        this.emojiRepository = emojiRepo;
        this.friendNuxHelper = friendsManager.create(InboxSource.INBOX_PYMK, FriendButtonColor.PURPLE);
        this.currentUserId = currentUserId;
        this.listener = listener;
        this.navigationController = navigationController;
    }

    /**
     * Row kind codes: 0 conversation, 1 friend suggestion, 2 NUX, 3 inflated subheader, 4 profile
     * action row, 5 emoji button row. These must match what getItemViewType returns, and any other
     * code throws.
     */
    private static InboxViewHolder newViewHolder(ViewGroup parent, int viewType) {
        InboxViewHolder viewHolder;
        Context ctx = parent.getContext();
        switch (viewType) {
            case 0:
                viewHolder = new InboxViewHolder(new InboxRow(parent.getContext()));
                break;
            case 1:
                viewHolder = new InboxViewHolder(new FriendSuggestionView(parent.getContext()));
                break;
            case 2:
                viewHolder = new InboxViewHolder(new NuxRow(parent.getContext()));
                break;
            case 3:
                viewHolder = new InboxViewHolder(LayoutInflater.from(ctx).inflate(LayoutIds.subheader, parent, false));
                break;
            case 4:
                viewHolder = new InboxViewHolder(new ProfileActionRow(ctx));
                break;
            case 5:
                viewHolder = new InboxViewHolder(new MarginEmojiButtonRow(ctx));
                break;
            default:
                throw new IllegalArgumentException("Illegal viewType: " + viewType);
        }
        return viewHolder;
    }

    /**
     * Each case casts the item at the position to the type its row kind expects, so an item whose
     * view type maps to the wrong kind fails with ClassCastException.
     */
    private void bindHolder(InboxViewHolder viewHolder, int i) {
        switch (viewHolder.getItemViewType()) {
            case 0:
                bindConversation(viewHolder, (ConversationInboxItem) this.items.get(i));
                return;
            case 1:
                bindFriendSuggestion(viewHolder);
                return;
            case 2:
                bindNux(viewHolder);
                return;
            case 3:
                // The subheader uses the static bind, which also takes the position, and it
                // expects the inflated subheader root to be a LinearLayout.
                FriendNuxHelper.bind((ContactEntry) this.items.get(i), (LinearLayout)viewHolder.itemView, i);
                return;
            case 4:
                this.friendNuxHelper.bind((ContactData) this.items.get(i), (ProfileActionRow)viewHolder.itemView);
                return;
            case 5:
                this.friendNuxHelper.bind((ContactData) this.items.get(i), (MarginEmojiButtonRow)viewHolder.itemView);
                return;
            default:
                return;
        }
    }

    /**
     * Rows are recycled, so every property is set on each bind, including the cleared background
     * and listener in non-replay states; otherwise a row could keep replay behaviour from an
     * earlier conversation.
     */
    private void bindConversation(InboxViewHolder viewHolder, ConversationInboxItem item) {
        boolean enableAnimations;
        InboxRow row = (InboxRow) viewHolder.itemView;
        Context context = row.getContext();
        Resources resources = context.getResources();
        Conversation conversation = item.getThread();
        row.setTag(conversation);
        row.setOnClickListener(this.itemClickListener);
        row.setOnLongClickListener(this.itemLongClickListener);
        RowState state = getRowState(conversation);
        // Example: a message still sending while adapterEnabled is false animates the icon, while
        // the same state with adapterEnabled true swaps it instantly.
        if (state == RowState.MESSAGE_SENDING && !this.adapterEnabled) {
            enableAnimations = true;
        } else {
            enableAnimations = false;
        }
        row.setImageDrawableAnimated(state.iconRes, enableAnimations);
        row.setTitle(conversation.getDisplayName());
        // The badge flag drives both bold text and the plum secondary colour.
        row.setTextBold(state.showsBadge);
        if (state.showsBadge) {
            row.setSecondaryTextColor(ColorIds.flash_plum);
        } else {
            row.setSecondaryTextColor(ColorIds.text_secondary);
        }
        String profilePictureUri = conversation.getModel().getAvatarUrl();
        List<Participant2> others = conversation.getParticipants();
        // One-to-one chats, and groups with at most one participant, show the first participant's
        // picture with the model's avatar URL; an empty list leaves the picture untouched.
        if (!conversation.isGroup() || others.size() <= 1) {
            if (!others.isEmpty()) {
                row.setProfilePicture(others.get(0).getId(), profilePictureUri);
            }
        } else {
            row.setGroupProfilePictureId(others);
        }


        EmojisFetchResponse.EmojisMetadata cachedEmojiData = this.emojiRepository.getEmoji(conversation.getId());
        // Cached emoji bytes are placed in front of the conversation's serialized data, except in
        // the replay state or when the repository has nothing cached for this id.
        byte[] emojiData = (cachedEmojiData == null || state == RowState.LONG_PRESS_TO_REPLAY) ? conversation.getSerializedData() : EmojiUtil.concatBytes(cachedEmojiData.flashEmojis, conversation.getSerializedData());
        row.setEmoji(conversation.getPendingCount(), emojiData);
        // Runs before the state subtitle so that, when it reports typing, the typing text is not
        // overwritten below.
        boolean isTyping = bindTypingState(context, row, conversation);
        // Replay rows get the reply background and an action button tagged with the conversation;
        // their subtitle pairs the state text with the tap-to-chat string.
        if (state == RowState.LONG_PRESS_TO_REPLAY) {
            row.setActionButtonTag(conversation);
            row.setImageBackground(DrawableResources.reply_drawable);
            row.setActionButtonClickListener(this.actionButtonClickListener);
            if (!isTyping) {
                row.setSubtitle(new int[]{state.textRes, StringResourceIds.chat_tap_to_chat});
                return;
            }
            return;
        }
        row.setImageBackground(0);
        row.setActionButtonClickListener(null);
        if (!isTyping) {
            // The state's string is formatted with the thread's last activity time, rendered by
            // Clock.
            int i = state.textRes;
            long formatTimestamp = item.getThread().getLastActivityTs();
            row.setSubtitle(new String[]{resources.getString(i, Clock.formatTimestamp(context, formatTimestamp))});
        }
    }

    /**
     * Returns true whenever the participant list is non-empty, even for a conversation that is
     * neither contact nor group, where no text is set; an empty list returns false and leaves the
     * subtitle to the caller.
     */
    private static boolean bindTypingState(Context context, InboxRow row, Conversation item) {
        String[] text;
        Resources resources = context.getResources();
        List<Participant2> participants = item.getParticipantList();
        if (participants.isEmpty()) {
            return false;
        }
        if (item.isContact()) {
            text = new String[]{resources.getString(StringResourceIds.typing_chat, participants.get(0).getDisplayName())};
        } else if (item.isGroup()) {
            int participantCount = participants.size();
            // Example: one participant shows that person's name, while three participants pass the
            // count 3 to the plural string.
            if (participantCount == 1) {
                text = new String[]{resources.getString(StringResourceIds.typing_group_one_person, participants.get(0).getDisplayName())};
            } else {
                text = new String[]{resources.getString(StringResourceIds.typing_group_more_people, participantCount)};
            }
        } else {
            text = null;
        }
        if (text != null) {
            row.setSubtitle(text);
        }
        return true;
    }

    /**
     * Suggestion rows need only the click listener that opens the add-friends overlay.
     */
    private void bindFriendSuggestion(InboxViewHolder viewHolder) {
        ((FriendSuggestionView) viewHolder.itemView).setListener(this.nuxClickListener);
    }

    private void bindNux(InboxViewHolder viewHolder) {
        NuxRow row = (NuxRow) viewHolder.itemView;
        row.setTitle(StringResourceIds.inbox_group_nux_title);
        row.setSubtitle(StringResourceIds.inbox_group_nux_message);
        row.setIcon(DrawableResources.ic_newgroup_grape_48);
        // "Start a group" starts a new message to several friends.
        row.setOnClickListener(new InboxAdapter$6(this));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    // Maps the item's own type to the row layout used for it.
    @Override
    public final int getItemViewType(int i) {
        // Item codes 2 and 4 both become subheader rows (kind 3), and code 6 becomes a friend
        // suggestion (kind 1); an unknown code throws.
        switch (this.items.get(i).getViewType()) {
            case 0:
                return 2;
            case 1:
                return 0;
            case 2:
            case 4:
                return 3;
            case 3:
                return 4;
            case 5:
                return 5;
            case 6:
                return 1;
            default:
                throw new IllegalArgumentException("Not a correct item type");
        }
    }

    @Override
    public final long getItemId(int position) {
        // updateContact and removeContact compare these ids against the numeric contact id.
        return this.items.get(position).getItemId();
    }

    // Picks the status shown on a conversation row from its newest messages and last action.
    RowState getRowState(Conversation item) {
        item.getDisplayName();
        // The friendship status is compared with 2 for incoming requests and with 1 for sent
        // messages below.
        byte conversationType = item.getModel().getFriendshipStatus();
        // The scan returns at once for a delivered incoming message when the status is 2, or for
        // delivered incoming media; otherwise it keeps the last incoming and last outgoing message
        // in iteration order.
        if (item.hasUnopenedMessages()) {
            Long sortTs = Long.valueOf(item.getSortTs());
            MessageItem mostRecentReceived = null;
            MessageItem mostRecentMessageSent = null;
            for (MessageItem message : item.getMessages()) {
                if (!message.isFrom(this.currentUserId)) {
                    if (conversationType == 2 && message.isDelivered()) {
                        return RowState.NEW_MESSAGE_NEW_REQUEST;
                    }
                    if (message.isMediaType() && message.isDelivered()) {
                        return RowState.NEW_MESSAGE_TAP_TO_VIEW;
                    }
                    mostRecentReceived = message;
                } else {
                    mostRecentMessageSent = message;
                }
            }
            // Example: if the last incoming message is a delivered text, the row shows tap to chat
            // before any sent message is considered.
            if (mostRecentReceived != null && mostRecentReceived.isDelivered()) {
                return RowState.NEW_MESSAGE_TAP_TO_CHAT;
            }
            if (mostRecentMessageSent != null) {
                // A thread held in the media viewer cache takes priority over the sent message's
                // state.
                if (this.mediaViewerCache.hasThread(item.getId())) {
                    return RowState.LONG_PRESS_TO_REPLAY;
                }
                // States not listed here, and conversations with no outgoing message, fall through
                // to the last-action rules below.
                switch (mostRecentMessageSent.getState()) {
                    case FAILED:
                        return RowState.TAP_TO_RETRY;
                    case SENDING:
                    case UPLOADING:
                        if (NetworkState.isNetworkAvailable()) {
                            return RowState.MESSAGE_SENDING;
                        }
                        return RowState.MESSAGE_WAITING_TO_SEND;
                    case SENT:
                        if (conversationType == 1) {
                            return RowState.MESSAGE_PENDING_ADDED;
                        }
                        return RowState.MESSAGE_SENT;
                    case RECEIVED:
                        return RowState.MESSAGE_DELIVERED;
                }
            }
        }
        SyncMessageEncoder.enumName(ActionType.class, item.getInfo().getActionType());
        // Reached when there are no unopened messages or the unopened branch chose nothing; the
        // media cache is checked again here.
        if (this.mediaViewerCache.hasThread(item.getId())) {
            return RowState.LONG_PRESS_TO_REPLAY;
        }
        boolean isMediaType = MessageItem.isVideoOrImage((byte) item.getInfo().getMediaType());
        // Action 1 means a last sent message, and action 2 a received one, split into media or
        // chat by the media type; any other value yields LAST_ACTION_NONE.
        switch (item.getInfo().getActionType()) {
            case 1:
                return RowState.LAST_ACTION_SENT_MESSAGE;
            case 2:
                if (isMediaType) {
                    return RowState.LAST_ACTION_RECEIVED_MEDIA;
                }
                return RowState.LAST_ACTION_RECEIVED_CHAT;
            default:
                break;
        }
        SyncMessageEncoder.enumName(ActionType.class, item.getInfo().getActionType());
        return RowState.LAST_ACTION_NONE;
    }

    /**
     * Rows already bound keep their animation choice until they are bound again.
     */
    public final void setAdapterEnabled(boolean adapterEnabled) {
        this.adapterEnabled = adapterEnabled;
    }

    /**
     * Batching merges the clear and the add into combined notifications, so the listener may be
     * told of removals and insertions in fewer calls.
     */
    public final void setItems(Collection<InboxItem> inboxItems) {
        this.items.beginBatchedUpdates();
        this.items.clear();
        this.items.addAll(inboxItems);
        this.items.endBatchedUpdates();
    }

    public final void addItems(Collection<InboxItem> inboxItems) {
        // Each item is placed by compareTo, and the RecyclerView is notified through the list
        // callbacks.
        this.items.addAll(inboxItems);
    }

    public final void addItem(InboxItem item) {
        this.items.add(item);
    }

    /**
     * The contact id must parse as a long, or parseLong throws. Only RankedContactItem and
     * ContactItem entries with a matching id are replaced, each by a new wrapper of the same
     * class, and other items with that id stay as they are.
     */
    public final void updateContact(Contact contact) {
        long contactId = Long.parseLong(contact.id());
        for (int i = 0; i < this.items.size(); i++) {
            InboxItem currentItem = this.items.get(i);
            if (currentItem.getItemId() == contactId) {
                if (currentItem instanceof RankedContactItem) {
                    this.items.updateItemAt(i, new RankedContactItem(contact));
                } else if (currentItem instanceof ContactItem) {
                    this.items.updateItemAt(i, new ContactItem(contact));
                }
            }
        }
    }

    public final void removeContact(Contact contact) {
        long contactId = Long.parseLong(contact.id());
        for (int i = 0; i < this.items.size(); i++) {
            InboxItem currentItem = this.items.get(i);
            // Only contact entries are removed; other items that share the id stay.
            if (currentItem.getItemId() == contactId && ((currentItem instanceof RankedContactItem) || (currentItem instanceof ContactItem))) {
                this.items.removeItemAt(i);
            }
        }
    }

    /**
     * Removes only the first item equal to the argument; a missing item is ignored.
     */
    public final void removeItem(InboxItem item) {
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            if (this.items.get(i).equals(item)) {
                this.items.removeItemAt(i);
                return;
            }
        }
    }

    /**
     * The first equal item is replaced and then repositioned by compareTo, because its sort key
     * may have changed; if no item matches, it is added instead.
     */
    public final void updateItem(InboxItem item) {
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            if (this.items.get(i).equals(item)) {
                this.items.updateItemAt(i, item);
                this.items.recalculatePositionOfItemAt(i);
                return;
            }
        }
        addItem(item);
    }
}
