/*
 * Feeds chat items from a ChatAdapter into a RecyclerView. The constructor registers the adapter
 * as the ChatAdapter's ChatRangeObserver, so each insert, remove, move or change reported there is
 * passed straight to RecyclerView's matching notify method. Counts, view types and bound items are
 * all read from the ChatAdapter on demand, with no local copy, so positions here follow its
 * current contents.
 */
package com.facebook.flash.app.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.facebook.flash.app.chat.view.AdminMessageView;
import com.facebook.flash.app.chat.view.AudioMessageView;
import com.facebook.flash.app.chat.view.ChatBubbleTextView;
import com.facebook.flash.app.chat.view.ChatItemView;
import com.facebook.flash.app.chat.view.LeftStoryThumbnailView;
import com.facebook.flash.app.chat.view.MediaMessageView;
import com.facebook.flash.app.chat.view.NameMessageView;
import com.facebook.flash.app.chat.view.RightStoryThumbnailView;
import com.facebook.flash.app.chat.view.TimestampView;

public final class ChatItemAdapter extends RecyclerView.Adapter implements ChatRangeObserver {

    private final ChatAdapter chatItems;

    private final Context context;

    private final ChatItemClickListener clickListener;

    public ChatItemAdapter(ChatAdapter items,
                           Context context,
                           ChatItemClickListener clickListener) {
        this.chatItems = items;
        this.context = context;
        this.clickListener = clickListener;

        // Registration comes last, after the fields are set, so a callback fired during
        // registration already finds chatItems assigned; without it the RecyclerView would not
        // redraw when the ChatAdapter's contents change.
        chatItems.setEventListener(this);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createItemView(type);
    }

    /**
     * Maps the view-type codes from ChatItem.getViewType to view classes. Codes 5 and 7 both build
     * a LeftStoryThumbnailView, and 6 and 8 both build a RightStoryThumbnailView, so an item
     * reporting type 7 is drawn with the left thumbnail view.
     */
    private ChatItemViewHolder createItemView(int type) {
        final ChatItemView view;
        switch (type) {
            case 0:
                view = new TimestampView(context);

                break;
            case 1:
                view = new ChatBubbleTextView(context);

                break;
            case 2:
                view = new MediaMessageView(context);

                break;
            case 3:
                view = new AdminMessageView(context);

                break;
            case 4:
                view = new NameMessageView(context);

                break;
            case 5:
            case 7:
                view = new LeftStoryThumbnailView(context);

                break;
            case 6:
            case 8:
                view = new RightStoryThumbnailView(context);

                break;
            case 9:
                view = new AudioMessageView(context);

                break;
            // Any code outside 0 to 9 throws, so a new ChatItem view type needs a case here first.
            default:
                throw new IllegalArgumentException("unsupported type chat item view");

        }

        // Every holder gets the same click listener; ChatItemViewHolder only attaches it for type
        // 2 items.
        return new ChatItemViewHolder(view, clickListener);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ChatItemViewHolder) holder, position);
    }

    private void bindItem(ChatItemViewHolder holder, int position) {
        ChatItem item = chatItems.getItem(position);

        holder.bindChatItem(item);
    }

    @Override
    public final int getItemViewType(int position) {
        // The type comes from the item itself, so the code passed to onCreateViewHolder is always
        // one that a ChatItem produced.
        ChatItem item = chatItems.getItem(position);

        return item.getViewType();
    }

    @Override
    public final int getItemCount() {
        return chatItems.getItemCount();
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        notifyItemRangeRemoved(positionStart, itemCount);
    }

    /**
     * Move events carry single positions rather than a count, so they map to notifyItemMoved.
     */
    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        notifyItemRangeChanged(positionStart, itemCount);
    }
}
