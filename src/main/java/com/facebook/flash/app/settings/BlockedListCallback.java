/*
 * Handles the response to a blocked-list fetch for CustomStorySettingsActivity. On success it
 * hides the activity's progress view and gathers the returned user ids. It then takes the given
 * contacts that pass the friend filter, sorts them, and appends each one to the activity's
 * blocked-users adapter, flagged by whether its id was returned. On failure the activity shows its
 * fetch failure dialog instead.
 */
package com.facebook.flash.app.settings;

import com.facebook.flash.app.network.StoryBlockedListResponse;
import com.facebook.flash.common.ResponseCallback;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

final class BlockedListCallback extends ResponseCallback {
    final CustomStorySettingsActivity activity;
    /**
     * A set makes each contact check a constant-time lookup, and duplicate ids in the response
     * collapse into one.
     */
    private final Set<String> blockedIds = new HashSet();
    private ImmutableList<Contact> contacts;

    public BlockedListCallback(CustomStorySettingsActivity customStorySettingsActivity, ImmutableList<Contact> contacts) {
        this.activity = customStorySettingsActivity;
        this.contacts = contacts;
    }

    private void handleResponse(StoryBlockedListResponse response) {
        // 8 is View.GONE, so the progress view is hidden before any rows are added.
        this.activity.progressView.setVisibility(8);
        // With a null id list the set stays empty, so every friend is added unblocked and nothing
        // is selected.
        if (response.userIds != null) {
            for (String str : response.userIds) {
                this.blockedIds.add(str);
            }
        }
        // Only friends (status 1 or 3) are listed, sorted by name.
        ArrayList<Contact> arrayList = new ArrayList();
        for (int i = 0; i < this.contacts.size(); i++) {
            Contact contact = this.contacts.get(i);
            if (contact.friendshipStatus() == 3 || contact.friendshipStatus() == 1) {
                arrayList.add(contact);
            }
        }
        Collections.sort(arrayList, new Comparator<Contact>() {
            public final int compare(Contact first, Contact second) {
                return first.name().compareToIgnoreCase(second.name());
            }
        });
        for (Contact contact : arrayList) {
            // A blocked contact is also added to the activity's selectedContacts, so that
            // selection starts out matching the ids the server returned.
            boolean contains = this.blockedIds.contains(contact.id());
            if (contains) {
                this.activity.selectedContacts.add(contact);
            }
            this.activity.blockedUsersAdapter.addUser(new BlockableContact(contact, contains));
        }
    }

    protected final void onFailure(Throwable error) {
        this.activity.showFetchFailureDialog();
    }

    public final void onSuccess(Object obj) {
        handleResponse((StoryBlockedListResponse) obj);
    }
}
