/*
 * Handles the friend button, which ProfileCard shows for friendship statuses 0 and 2. It asks
 * FriendshipActions to update the friendship, passing onDone through, and then rebinds the card
 * with the same friend.
 */
package com.facebook.flash.app.friends;

import android.view.View;

import com.facebook.flash.app.view.list.Section;
import com.facebook.flash.app.view.navigation.ScreenFragment;
import com.facebook.flash.common.InboxSource;

final class FriendButtonClickListener implements View.OnClickListener {
        /* fields */
            final ProfileCard profileCard;
            final Friend friend;
            final Runnable onDone;
            final ScreenFragment navigation;
            final Section list;

        /* constructors */
            FriendButtonClickListener (final ProfileCard parent, final Friend user, final Runnable finished, final ScreenFragment fragment, final Section adapter) {
              this.profileCard = parent;
              this.friend = user;
              this.onDone = finished;
              this.navigation = fragment;
              this.list = adapter;
            }

        /* resolved methods */
            @Override 
            public final void onClick (final View v) {
              this.profileCard.actionListener.updateFriendship (this.friend, InboxSource.PROFILE_CARD, this.onDone);
              // The card is rebound with the same friend, so its buttons follow whatever
              // friendshipStatus the friend holds once updateFriendship returns. The dialog is not
              // dismissed here.
              this.profileCard.bindFriend (this.navigation, this.list, this.friend, this.onDone);
            }
}
