/*
 * Holds one block-list row and sends each click on it to the adapter's listener, together with the
 * contact at the holder's current position.
 */
package com.facebook.flash.app.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class BlockedUserViewHolder extends RecyclerView.ViewHolder {
    final BlockedUsersAdapter adapter;
    public View view;

    public BlockedUserViewHolder(BlockedUsersAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.view = itemView;
        this.view.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The position is read at click time, so rows added after binding do not shift
                // which contact is reported. A listener must be set on the adapter before any row
                // is clicked.
                BlockedUserViewHolder.this.adapter.listener.onItemClicked(BlockedUserViewHolder.this.adapter.users.get(BlockedUserViewHolder.this.getAdapterPosition()), view);
            }
        });
    }
}
