/*
 * Handles the chat button on a friend's profile card. It closes the card's dialog, then resets
 * navigation and opens a chat with the friend through FriendActions, tagged with the source string
 * profile_card_chat.
 */
package com.facebook.flash.app.friends;

import android.view.View;

import com.facebook.flash.app.view.navigation.ScreenFragment;

final class ChatButtonClickListener implements View.OnClickListener {
        /* fields */
            final ProfileCard profileCard;
            final ScreenFragment navigation;
            final Friend friend;

        /* constructors */
            ChatButtonClickListener (
                final ProfileCard parent,
                final ScreenFragment fragment,
                final Friend user) {
              this.profileCard = parent;
              this.navigation = fragment;
              this.friend = user;
            }

        /* resolved methods */
            @Override 
            public final void onClick (final View v) {
              // The dialog is dismissed before navigating, so the card is closed by the time the
              // chat opens.
              this.profileCard.dialog.dismiss();
              FriendActions.resetAndOpenChat (this.navigation.getNavigator(), this.friend, "profile_card_chat");
            }
}
