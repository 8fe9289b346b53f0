/*
 * Handles the flash button on a friend's profile card. It dismisses the card's dialog and opens
 * the friend's chat through FriendActions with two source tags, profile_card_media and
 * profile_card_send_flash.
 */
package com.facebook.flash.app.friends;

import android.view.View;

import com.facebook.flash.app.view.navigation.ScreenFragment;

    final class FlashButtonClickListener implements View.OnClickListener {
      final ProfileCard profileCard;
      final ScreenFragment navigation;
      final Friend friend;

      FlashButtonClickListener(ProfileCard instance,
          ScreenFragment fragment, Friend user) {
        profileCard = instance;
        navigation = fragment;
        friend = user;
      }

      @Override
      public final void onClick(final View v) {
        profileCard.dialog.dismiss();
        FriendActions.openFriendChat(navigation.getNavigator(), friend,
            "profile_card_media", "profile_card_send_flash");
      }
    }
