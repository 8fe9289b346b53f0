/*
 * Splits loaded contacts by friendship status into the fragment's two sections. Status 3 goes to
 * flashSection and status 1 or 4 goes to followingSection. Every other status is dropped, and each
 * kept contact is wrapped in a new Friend.
 */
package com.facebook.flash.app.friends;

import com.facebook.flash.app.data.listener.ResultCallback;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

final class FriendsFragmentLoadCallback implements ResultCallback<Contact> {

  final MyFriendsFragment fragment;

  FriendsFragmentLoadCallback(MyFriendsFragment instance) {
    this.fragment = instance;
  }

  @Override
  public final void onLoaded(ImmutableList<Contact> contacts) {
    // Both lists are sized to the whole input, since either one could receive every contact.
    List<Friend> flashFriends = new ArrayList<>(contacts.size());
    List<Friend> followingFriends = new ArrayList<>(contacts.size());
    int I = contacts.size();

    for (int i = 0; i < I; i++) {
      Contact contact = contacts.get(i);
      byte status = contact.friendshipStatus();
      if (status == 3) {
        flashFriends.add(new Friend(contact));
      } else if (status == 1
        || status == 4) {
        followingFriends.add(new Friend(contact));
      }
    }

    fragment.flashSection.addItems(flashFriends);
    fragment.followingSection.addItems(followingFriends);
  }
}
