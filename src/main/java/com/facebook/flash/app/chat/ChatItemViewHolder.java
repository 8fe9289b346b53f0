/*
 * Holds one ChatItemView and, on each bind, hands it the item. For view-type-2 items it also
 * installs a click handler that reports that item to the shared ChatItemClickListener.
 */
package com.facebook.flash.app.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.flash.app.chat.view.ChatItemView;

public final class ChatItemViewHolder extends RecyclerView.ViewHolder {
    final ChatItemClickListener clickListener;

    public ChatItemViewHolder(ChatItemView itemView,
                              ChatItemClickListener listener) {
        super(itemView);

        this.clickListener = listener;
    }

    public final void bindChatItem(final ChatItem item) {
        ((ChatItemView) itemView).setChatItem(item);

        // A new listener is set on each bind, so a recycled holder reports its current item and
        // not the one it held before.
        if (item.getViewType() == 2) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    clickListener.onItemClick(item);
                }
            });
        }
    }
}
