/*
 * Holds one contact row's username TextView, found once by id. Its click handler looks up the
 * tapped contact in the owning adapter by layout position, but only when that adapter has a
 * listener set.
 */
package com.facebook.flash.app.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.ViewIds;

public final class ContactViewHolder extends RecyclerView.ViewHolder {

    final ContactListAdapter owner;

    public TextView usernameText;

    public ContactViewHolder(ContactListAdapter owner, View view) {
        super(view);

        this.owner = owner;

        usernameText = (TextView) view.findViewById(ViewIds.username_text);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (ContactViewHolder.this.owner.listener != null) {
                    ContactViewHolder.this.owner.contacts.get(ContactViewHolder.this.getLayoutPosition());
                }
            }
        });
    }
}
