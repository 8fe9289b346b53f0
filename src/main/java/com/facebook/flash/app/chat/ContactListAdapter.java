/*
 * Shows a list of contacts in a RecyclerView, one row per Contact, using the list_item_contact
 * layout with only the username filled in. The listener and contact list are package-private so
 * ContactViewHolder, which keeps a reference back to this adapter, can read them from its click
 * handler. The list starts empty and nothing in this class adds to it.
 */
package com.facebook.flash.app.chat;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.LayoutIds;
import com.facebook.flash.omnistore.syncprotocol.Contact;

import java.util.ArrayList;

public class ContactListAdapter extends RecyclerView.Adapter {

    ContactListener listener;

    ArrayList<Contact> contacts = new ArrayList<>();

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return inflateItem(parent);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindContact((ContactViewHolder) holder, position);
    }

    private ContactViewHolder inflateItem(final ViewGroup container) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(LayoutIds.list_item_contact, container, false);

        return new ContactViewHolder(this, view);
    }

    private void bindContact(final ContactViewHolder holder, int position) {
        Contact contact = contacts.get(position);

        holder.usernameText.setText(contact.username());
    }

    @Override
    public final int getItemCount() {
        return contacts.size();
    }
}
