/*
 * RecyclerView adapter for the block list. It keeps BlockableContact entries in insertion order
 * and creates a BlockListRow holder for each row. Binding fills the row with the contact's name,
 * profile picture and blocked flag. Entries arrive one at a time through addUser, and clicks reach
 * the listener set through setListener by way of BlockedUserViewHolder.
 */
package com.facebook.flash.app.settings;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.facebook.flash.app.view.list.row.BlockListRow;

import java.util.LinkedList;

public class BlockedUsersAdapter extends RecyclerView.Adapter {
    OnBlockClickListener listener;
    /**
     * Row i shows users.get(i); BlockedUserViewHolder reads this list directly to find the clicked
     * contact.
     */
    final LinkedList<BlockableContact> users = new LinkedList<>();

    /**
     * Every row has the same type, so the view type argument is ignored.
     */
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createViewHolder(viewGroup);
    }

    private BlockedUserViewHolder createViewHolder(ViewGroup viewGroup) {
        return new BlockedUserViewHolder(this, new BlockListRow(viewGroup.getContext()));
    }

    private void bindViewHolder(BlockedUserViewHolder blockedUserViewHolder, int i) {
        BlockListRow blockListRow = (BlockListRow) blockedUserViewHolder.itemView;
        // LinkedList.get walks the list from an end, so looking up row i takes time that grows
        // with the list.
        BlockableContact blockableContact = this.users.get(i);
        blockListRow.setTitle(blockableContact.getContact().name());
        blockListRow.setProfilePicture(blockableContact.getContact().id(), blockableContact.getContact().profilePictureUrl());
        blockListRow.setBlocked(blockableContact.isBlocked());
    }

    public final int getItemCount() {
        return this.users.size();
    }

    public static final BlockedUsersAdapter create() {
        return new BlockedUsersAdapter();
    }

    public final void addUser(BlockableContact blockableContact) {
        this.users.addLast(blockableContact);
        // Notifies only the new last position, so existing rows are not rebound; for example, the
        // third add reports position 2.
        notifyItemInserted(this.users.size() - 1);
    }

    public final void setListener(OnBlockClickListener onBlockClickListener) {
        this.listener = onBlockClickListener;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindViewHolder((BlockedUserViewHolder) holder, i);
    }
}
