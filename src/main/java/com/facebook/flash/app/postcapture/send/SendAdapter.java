/*
 * Backs the post-capture send list. Rows live in a SortedList whose callback orders them and
 * passes each insert, move, removal and change on to the RecyclerView. getItemViewType maps each
 * row class to a number, buildViewHolder turns that number into a holder, and bindItem picks a
 * bind method by holder class and reads the row at that position. Send buttons share one click
 * listener. It finds its SendItem through the view tag, flips it between SEND and UNDO, redraws
 * the list and notifies the SendActionListener. setCallback must run before the padding row's
 * holder is built, because that holder captures the callback.
 */
package com.facebook.flash.app.postcapture.send;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ColorIds;
import com.facebook.DrawableResources;
import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.data.EmojiRepository;
import com.facebook.flash.app.inbox.emoji.EmojiUtil;
import com.facebook.flash.app.invite.ShareIntents;
import com.facebook.flash.app.invite.ShareTargetCache;
import com.facebook.flash.app.invite.ShareTargetsCallback;
import com.facebook.flash.app.invite.invitesection.InviteSectionView;
import com.facebook.flash.app.network.EmojisFetchResponse;
import com.facebook.flash.app.postcapture.PostCaptureModule2;
import com.facebook.flash.app.postcapture.FeatureFlags;
import com.facebook.flash.app.view.list.row.ButtonStateBinder;
import com.facebook.flash.app.view.list.row.EmojiButtonRow;
import com.facebook.flash.app.view.list.row.ImageTextButtonRow;
import com.facebook.flash.app.view.list.row.ImageTextTwoButtonRow;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.share.intent.targets.ShareTargetInfo;

import java.util.Collection;
import java.util.Map;

/**
 * RecyclerView adapter showing send targets.
 */
@SuppressLint("DefaultLocale")
public class SendAdapter extends RecyclerView.Adapter<SendViewHolder> {

    /**
     * Looked up by item id in bindSendItem. When it has emoji metadata for that id, those bytes
     * are placed in front of the item's picture bytes.
     */
    private final EmojiRepository contactStore;
    /**
     * Supplies the primary and secondary action states handed to each SendActionsViewHolder when
     * it is created.
     */
    private final FeatureFlags postCaptureTracker;

    /**
     * Loads share targets for the invite row; bindInvite asks it again on every bind.
     */
    private ShareTargetCache appResolver;
    /**
     * Captured by SendActionsViewHolder at creation, so a later setCallback does not reach holders
     * that already exist.
     */
    private PositionListener callback;
    /**
     * Holds the search query, which the row comparator reads on every comparison. Its state at
     * insertion time decides where story rows land.
     */
    final SearchRelevanceComparator sendOrder = new SearchRelevanceComparator();;
    /**
     * Told after each SEND/UNDO toggle; while it is null, a toggle only redraws the list.
     */
    SendActionListener listener;

    /**
     * Handles clicking the add button on individual send rows.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each bind method that installs this listener also stores its SendItem as the button
            // tag, which is what is read back here.
            SendItem item = (SendItem) v.getTag();
            // SEND and UNDO swap; any other status, such as SENT, returns early without redrawing
            // or notifying.
            switch (item.getStatus()) {
                case SEND:
                    // setStatus(UNDO) also schedules the item's timeout, which later turns it into
                    // SENT.
                    item.setStatus(SendStatus.UNDO);
                    break;
                case UNDO:
                    // Going back to SEND cancels that pending timeout.
                    item.setStatus(SendStatus.SEND);
                    break;
                default:
                    return;
            }
            // The full redraw rebinds every visible row, so the tapped button shows its new label.
            SendAdapter.this.notifyDataSetChanged();
            if (listener != null) {
                listener.onItemToggled(item);
            }
        }
    };

    /**
     * Rows ordered by the callback below. Every structural change reaches the RecyclerView through
     * the notify calls in that callback.
     */
    private final SortedList<SendRow> items
            = new SortedList<SendRow>(SendRow.class,
            new SortedList.Callback<SendRow>() {

                // Orders rows by getType ascending, so a type 1 row sorts before a type 2 padding
                // row. Equal types fall back to the search ranking when both rows are StoryHolders
                // and a query is set, then to the rows' own compareTo.
                private int compareRows(SendRow a, SendRow b) {
                    // Compare two SendRows, return 0 if they are the same item
                    int result;
                    // Returning 0 for equal rows makes SortedList treat them as one position
                    // before any other key is consulted.
                    if (a.equals(b)) {
                        result = 0;
                    } else {
                        result = Integer.valueOf(a.getType()).compareTo(b.getType());
                        if (result == 0) {
                            // A tie in the search ranking (0) still falls through to compareTo
                            // below.
                            if (sendOrder.hasSearchQuery() && a instanceof StoryHolder &&
                                    b instanceof StoryHolder) {
                                SendItem aStory = ((StoryHolder) a).getItem();
                                SendItem bStory = ((StoryHolder) b).getItem();
                                result = sendOrder.compareBySearch(aStory, bStory);
                                if (result != 0) {
                                    return result;
                                }
                            }
                            result = a.compareTo(b);
                        }
                    }
                    return result;
                }

                // Identity is by getId alone, so two rows with the same id, such as two
                // PaddingRows with id 2, count as the same item.
                private boolean sameRowType(SendRow a, SendRow b) {
                    return a.getId() == b.getId();
                }

                @Override
                public final boolean areContentsTheSame(SendRow contentsA, SendRow contentsB) {
                    // Returning false reports every row that replaces one with the same identity
                    // as changed, so its view is always rebound.
                    return false;
                }

                @Override
                public final boolean areItemsTheSame(SendRow itemA, SendRow itemB) {
                    return sameRowType(itemA, itemB);
                }

                @Override
                public final int compare(SendRow o1, SendRow o2) {
                    return compareRows(o1, o2);
                }

                // These callbacks pass SortedList's position events one-for-one to RecyclerView,
                // keeping its animations in step with the sorted order.
                @Override
                public final void onInserted(int position, int count) {
                    SendAdapter.this.notifyItemRangeInserted(position, count);
                }

                @Override
                public final void onMoved(int fromPosition, int toPosition) {
                    SendAdapter.this.notifyItemMoved(fromPosition, toPosition);
                }

                @Override
                public final void onRemoved(int position, int count) {
                    SendAdapter.this.notifyItemRangeRemoved(position, count);
                }

                @Override
                public final void onChanged(int fromPosition, int toPosition) {
                    SendAdapter.this.notifyItemRangeChanged(fromPosition, toPosition);
                }
            });

    public SendAdapter(EmojiRepository contactStore, FeatureFlags postCaptureTracker,
            ShareTargetCache appResolver) {
        this.contactStore = contactStore;
        this.postCaptureTracker = postCaptureTracker;
        this.appResolver = appResolver;
    }

    /**
     * Rows keep their ids across updates.
     */
    public final void initialize() {
        // RecyclerView rejects changing stable ids once observers are registered, so this has to
        // run before the adapter is attached; the ids come from getItemId.
        setHasStableIds(true);
    }

    public final void setFilter(String query) {
        // SortedList compares rows only when they are added. A new query therefore changes the
        // order of rows passed to a later setItems, not of rows already in the list.
        sendOrder.setSearchQuery(query);
    }

    public final void setListener(SendActionListener listener) {
        this.listener = listener;
    }

    public final void setCallback(PositionListener callback) {
        this.callback = callback;
    }

    @Override
    public final int getItemViewType(int position) {
        // buildViewHolder relies on these same numbers: 3 header, 4 send item, 0 nux, 1 contact, 2
        // channel, 6 padding with send actions, 7 invite.
        SendRow row = items.get(position);
        if (row instanceof HeaderRow) {
            return 3;
        } else if (row instanceof SortableItemEntry || row instanceof RecentItemEntry
                || row instanceof SentStatusEntry || row instanceof SendItem2) {
            return 4;
        } else if (row instanceof NuxRow) {
            return 0;
        } else if (row instanceof LocalStoryEntry) {
            return 1;
        } else if (row instanceof ChannelEntry) {
            return 2;
        } else if (row instanceof LocalStoryEntry) {
            return 1;
        } else if (row instanceof PaddingRow) {
            return 6;
        } else if (row instanceof EmptyItem) {
            return 7;
        }
        // Any other row class has no holder, so it fails here rather than at bind time.
        throw new IllegalArgumentException("Illegal SendRowType: " + row.getClass());
    }

    /**
     * Create view holder based on the view type.
     */
    private SendViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case 3:
                return new HeaderViewHolder(
                        LayoutInflater.from(context).inflate(LayoutIds.subheader, parent, false));
            case 4:
                // All type 4 rows are shown in an EmojiButtonRow and later bound from their
                // StoryHolder's SendItem.
                return new SendItemViewHolder(new EmojiButtonRow(context));
            case 0:
                return new NuxViewHolder(
                        LayoutInflater.from(context).inflate(LayoutIds.nux_layout, parent, false));
            case 1:
                return new ContactViewHolder(new ImageTextButtonRow(context));
            case 2:
                return new ThumbnailViewHolder(new ImageTextTwoButtonRow(context));
            // The padding row's holder is set up entirely here, with the callback and action
            // states current at this moment; bindItem never rebinds it.
            case 6:
                return new SendActionsViewHolder((SendActionsView)
                        LayoutInflater.from(context).inflate(LayoutIds.send_actions, parent, false),
                        callback, postCaptureTracker.getPrimaryActionState(),
                        postCaptureTracker.getSecondaryActionState());
            // Type 7 comes from EmptyItem rows and shows the invite section.
            case 7:
                return new InviteViewHolder(new InviteSectionView(context));
            default:
                throw new IllegalArgumentException("Illegal ViewType: " + viewType);

        }
    }

    @Override
    public final SendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(
            SendViewHolder holder,
            int position) {
        bindItem(holder, position);
    }

    @Override
    public final long getItemId(int position) {
        // Stable ids come straight from the row, so every PaddingRow reports id 2.
        return items.get(position).getId();
    }

    private void bindItem(
            SendViewHolder viewHolder,
            int position) {
        // Dispatch is by holder class. A holder with no branch here, such as
        // SendActionsViewHolder, is left as it was built.
        if (viewHolder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) viewHolder, (HeaderRow) items.get(position));
        } else if (viewHolder instanceof SendItemViewHolder) {
            // Every row class mapped to type 4 is cast to StoryHolder here, so each must implement
            // it or binding throws ClassCastException.
            bindSendItem((SendItemViewHolder) viewHolder, ((StoryHolder) items.get(position)).getItem());
        } else if (viewHolder instanceof NuxViewHolder) {
            bindNux((NuxViewHolder) viewHolder, (NuxRow) items.get(position));
        } else if (viewHolder instanceof ContactViewHolder) {
            bindContact((ContactViewHolder) viewHolder,
                    ((LocalStoryEntry) items.get(position)).getStory());
        } else if (viewHolder instanceof ThumbnailViewHolder) {
            bindThumbnail((ThumbnailViewHolder) viewHolder,
                    ((ChannelEntry) items.get(position)).getChannel());
        } else if (viewHolder instanceof InviteViewHolder) {
            bindInvite((InviteViewHolder) viewHolder);
        }
    }

    private static void bindHeader(
            HeaderViewHolder holder,
            HeaderRow item) {
        LinearLayout view = (LinearLayout) holder.itemView;
        TextView title = (TextView) view.findViewById(ViewIds.header_title);
        TextView description = (TextView) view.findViewById(ViewIds.header_description);
        Resources resources = view.getResources();

        title.setText(item.getTitle());
        // Bordered headers get the top/bottom drawable, others a plain white background.
        title.setBackgroundResource(
                item.hasBorders() ? DrawableResources.top_bottom : android.R.color.white);
        // The colour comes from HeaderRow's static getter, so it is the same for every header.
        title.setTextColor(resources.getColor(HeaderRow.getTitleColor()));
        title.setTypeface(null, Typeface.BOLD);
        // Holders are reused, so the description is hidden explicitly when absent instead of
        // keeping a previous header's text.
        if (item.hasDescription()) {
            description.setVisibility(View.VISIBLE);
            description.setText(item.getDescription());
        } else {
            description.setVisibility(View.GONE);
        }
    }

    private void bindSendItem(SendItemViewHolder holder, SendItem item) {
        EmojiButtonRow emojiButtonRow = (EmojiButtonRow) holder.itemView;
        emojiButtonRow.setTitle(item.getName());
        // The shared listener plus the item as the tag is how a click finds its SendItem.
        emojiButtonRow.setButtonClickListener(clickListener);
        emojiButtonRow.setButtonTag(item);
        // View type 1 marks a group. Such items are cast to StoryGroupItem and shown with a
        // combined picture built from its stories.
        if (item.getViewType() == 1) {
            StoryGroupItem groupItem = (StoryGroupItem) item;
            emojiButtonRow.setGroupPicture(groupItem.getStories());
        } else {
            // Set singular contact picture
            emojiButtonRow.setProfilePicture(item.getId(), item.getProfilePictureUrl());
        }

        byte[] data;
        // With emoji metadata for this id, the stored flash emojis are joined in front of the
        // item's picture bytes; otherwise only the picture bytes are used.
        EmojisFetchResponse.EmojisMetadata emojis = contactStore.getEmoji(item.getId());
        if (emojis != null) {
            data = EmojiUtil.concatBytes(emojis.flashEmojis, item.getPictureBytes());
        } else {
            data = item.getPictureBytes();
        }
        emojiButtonRow.setEmoji(item.getStreak(), data);

        // Each status picks a label, a background, a flag, a text colour and an icon. SENT is the
        // only state passed false and the only one given an icon, a grey checkmark.
        switch (item.getStatus()) {
            case SEND:
                emojiButtonRow.applyButtonState(StringResourceIds.send, DrawableResources.flash_blue_filled_button, true,
                        android.R.color.white, 0);
                break;
            case UNDO:
                emojiButtonRow.applyButtonState(StringResourceIds.undo, 0, true,
                        ColorIds.text_secondary, 0);
                break;
            case SENT:
                emojiButtonRow.applyButtonState(StringResourceIds.sent, 0, false,
                        ColorIds.text_secondary, DrawableResources.fbui_checkmark_grey_m);
                break;
            default:
                throw new IllegalArgumentException("Status is invalid: " + item.getStatus());
        }
    }

    private static void bindNux(NuxViewHolder holder, NuxRow item) {
        View view = holder.itemView;
        ImageView image = (ImageView) view.findViewById(ViewIds.nux_image);
        TextView title = (TextView) view.findViewById(ViewIds.nux_title);
        TextView message = (TextView) view.findViewById(ViewIds.nux_message);

        final Drawable imageDrawable;
        // Icon 0 means no image, so the view is cleared instead of resolving 0, which is not a
        // valid resource id.
        if (item.icon == 0) {
            imageDrawable = null;
        } else {
            imageDrawable = view.getResources().getDrawable(item.icon);
        }
        image.setImageDrawable(imageDrawable);

        title.setText(item.title);
        message.setText(item.message);
        title.setTextColor(title.getResources().getColor(ColorIds.flash_blue));
    }

    /**
     * Standard layout for SendItems that have a contact-name and profile picture associated with
     * them.
     */
    private void bindContact(ContactViewHolder holder,
            LocalStoryItem item) {
        ImageTextButtonRow row = (ImageTextButtonRow) holder.itemView;
        row.setProfilePictureId(item.getId());
        row.setTitle(item.getName());
        row.setButtonClickListener(clickListener);
        row.setButtonTag(item);
        bindSendButtons(item, row);
    }


    /**
     * Standard layout for channel Stories to be sent to.
     */
    private void bindThumbnail(ThumbnailViewHolder holder, ChannelStoryItem item) {
        ImageTextTwoButtonRow row = (ImageTextTwoButtonRow) holder.itemView;
        row.setTitle(item.getName());
        row.setThumbnail(item.getChannelId());
        row.setButtonClickListener(clickListener);
        row.setButtonTag(item);
        bindSendButtons(item, row);
    }

    /**
     * Shared logic for binding the status of send items.
     */
    private static void bindSendButtons(SendItem item, ButtonStateBinder buttons) {
        // Same three states as bindSendItem but with story wording; SEND also gets a plus icon and
        // SENT a grey checkmark.
        switch (item.getStatus()) {
            case SEND:
                buttons.applyButtonState(StringResourceIds.add_story, DrawableResources.flash_blue_filled_button,
                        true,
                        android.R.color.white, DrawableResources.fbui_plus_m);
                break;
            case UNDO:
                buttons.applyButtonState(StringResourceIds.undo, 0, true, ColorIds.text_secondary, 0);
                break;
            case SENT:
                buttons.applyButtonState(StringResourceIds.added_story, 0, false,
                        ColorIds.text_secondary,
                        DrawableResources.fbui_checkmark_grey_m);
                break;
            default:
                throw new IllegalArgumentException("Status is invalid: " + item.getStatus());

        }
    }

    private void bindInvite(InviteViewHolder holder) {
        final InviteSectionView invite = (InviteSectionView) holder.itemView;
        final android.content.Context context = invite.getContext();
        invite.setFragmentSource("recipient_page_invite");
        // Share targets load asynchronously on every bind, and the callback fills the invite view
        // captured here when they arrive.
        appResolver.loadShareTargets(new ShareTargetsCallback() {

            @Override
            public void onShareTargetsLoaded(
                    Map<ActivityInfo, ShareTargetInfo> shareTargets) {
                invite.setTargets(
                        ShareIntents.buildShareTargets(shareTargets, context
                                .getResources()));
            }
        });
        // The invite section's search input, divider and add-friend header are hidden in this
        // list, leaving the share targets.
        final TextView searchInput = (TextView) invite
                .findViewById(ViewIds.search_input);
        searchInput.setVisibility(View.GONE);
        final View hairLine = invite.findViewById(ViewIds.divider_view);
        hairLine.setVisibility(View.GONE);
        final TextView addFriend = (TextView) invite
                .findViewById(ViewIds.add_friend_header);
        addFriend.setVisibility(View.GONE);
    }

    /**
     * Replace all send items with the given collection.
     */
    public final void setItems(Collection<SendRow> newItems) {
        // Batching holds back SortedList callbacks, so the clear and the re-add reach the
        // RecyclerView as merged range events rather than one per row.
        items.beginBatchedUpdates();
        items.clear();
        // Rows are placed by the comparator, using whatever search query is held at this moment.
        items.addAll(newItems);
        items.endBatchedUpdates();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Factory that takes the data repository, feature flags and invite controller from
     * PostCaptureModule2's providers for the given injector.
     */
    public static final SendAdapter create(Injector2 injector) {
        return new SendAdapter(PostCaptureModule2.provideDataRepository(injector),
                PostCaptureModule2.provideFeatureFlags(injector),
                PostCaptureModule2.provideInviteController(injector));
    }
}
