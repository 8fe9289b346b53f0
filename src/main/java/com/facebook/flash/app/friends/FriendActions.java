/*
 * Static helpers that wire friend rows to navigation and friendship changes, and style a row's
 * button for a given FriendButtonColor. The chat helpers hand a Friend's id and name to a
 * NavigationController. The click-listener factories read the Friend from the clicked view's tag
 * and give a callback that calls notifyOwner on the Section so the list redraws. Each style method
 * sets text, icon, text color and background together, so calling one after another fully replaces
 * the previous look.
 */
package com.facebook.flash.app.friends;

import android.view.View;
import android.widget.EditText;

import com.facebook.ColorIds;
import com.facebook.DrawableResources;
import com.facebook.StringResourceIds;
import com.facebook.flash.app.view.list.ProfileActionRow;
import com.facebook.flash.app.view.list.Section;
import com.facebook.flash.app.view.list.row.ButtonControl;
import com.facebook.flash.app.view.navigation.NavigationController;
import com.facebook.flash.app.view.navigation.ScreenFragment;
import com.facebook.flash.common.ChatSession;
import com.facebook.flash.common.InboxSource;
import com.facebook.flash.common.KeyboardUtil;

/**
 * Helper methods for button actions in the inbox and friends lists.
 */
public final class FriendActions {

  /**
   * Sets a chat session for the friend, locks paging and shows the first page under the given
   * back stack name.
   */
  public static void openFriendChat(final NavigationController navigationController, final Friend insightsFriend,
      final String action, String backStackName) {
    // A null controller makes this a no-op, as in resetAndOpenChat.
    if (navigationController == null) {
      return;
    }

    // The session carries the action string, which the receiving screen can check with hasAction.
    final ChatSession session = new ChatSession(insightsFriend.id, insightsFriend.name, action);

    navigationController.setChatSession(session);

    // FriendsHomeFragment.onPageEntered removes the flag "friends_paging_disabled", so paging
    // stays locked only until that page is entered again.
    navigationController.addFlag("friends_paging_disabled");
    navigationController.navigateTo(0, backStackName);
  }

  /**
   * Reset back stack and open chat fragment for the specified friend
   */
  public static void resetAndOpenChat(final NavigationController navigationController, final Friend insightsFriend,
      final String source) {
    if (navigationController == null) {
      return;
    }

    // Pop until the back stack is empty
    while (navigationController.popBackStack()) {
    }

    // popBackStack is called until it returns false, so the chat opens on an empty back stack.
    navigationController.openChat(insightsFriend.id, insightsFriend.name, source);
  }

  public static View.OnClickListener createAddClickListener(final ProfileCard profileCard,
      final ScreenFragment fragment,
      final Section<Friend> friendsList,
      final EditText searchText) {
    return new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // The clicked view's tag must hold a Friend, or the cast throws ClassCastException; the
        // Runnable is handed to the card so it can refresh the list through notifyOwner.
        profileCard.bindFriend(fragment, friendsList, (Friend) v.getTag(),
          new Runnable() {
            @Override
            public void run() {
              friendsList.notifyOwner();
            }
          });
        // After the card is shown, the keyboard is hidden and focus is dropped from the search
        // box, if one is given.
        profileCard.show();

        if (searchText != null) {
          KeyboardUtil.hideKeyboard(searchText);
          searchText.clearFocus();
        }
      }
    };
  }

  /**
   * Click listener that updates the friendship with the clicked friend.
   */
  public static View.OnClickListener createAcceptClickListener(final FriendshipActions friendsHandler,
      final Section<Friend> friendsList, final InboxSource dialogHost) {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // As in the add listener, the view tag must hold the Friend; the list is refreshed through
        // notifyOwner from the callback given to updateFriendship.
        final Friend friendToAdd = (Friend) v.getTag();
        friendsHandler.updateFriendship(friendToAdd, dialogHost, new Runnable() {
          @Override
          public void run() {
            friendsList.notifyOwner();
          }
        });
      }
    };
  }

  /**
   * Shows a flat "added" label: background 0 removes the filled shape, and a checkmark icon tinted
   * like the text marks the color.
   */
  public static void styleAddedButton(final ButtonControl button, final FriendButtonColor color) {
    button.setButtonVisibility(View.VISIBLE);
    button.setButtonText(StringResourceIds.friend_added);

    // set icon and drawable
    switch (color) {
      case GREEN:
        button.setButtonBackground(0);
        button.setButtonTextColor(ColorIds.flash_green);
        button.setButtonDrawable(DrawableResources.fbui_checkmark_m);
        break;
      case ORANGE:
        button.setButtonBackground(0);
        button.setButtonTextColor(ColorIds.flash_orange);
        button.setButtonDrawable(DrawableResources.fbui_checkmark_orange_m);
        break;
      case PURPLE:
        button.setButtonBackground(0);
        button.setButtonTextColor(ColorIds.flash_plum);
        button.setButtonDrawable(DrawableResources.fbui_checkmark_plum_m);
        break;
      default:
        // The default branch catches any constant beyond the three handled; a null color throws
        // NullPointerException at the switch instead.
        throw new IllegalArgumentException("Invalid Color: " + color);
    }
  }

  public static void styleChatFlashButton(final ProfileActionRow profileActionRow,
      final FriendButtonColor color) {
    // Hides the normal button and shows the chat-flash button, whose color is the only thing that
    // follows the given choice.
    profileActionRow.setButtonVisibility(View.GONE);
    profileActionRow.setChatFlashButtonVisibility(View.VISIBLE);

    // Set Color
    switch (color) {
      case GREEN:
        profileActionRow.setChatFlashColor(ColorIds.flash_green);
        break;
      case ORANGE:
        profileActionRow.setChatFlashColor(ColorIds.flash_orange);
        break;
      case PURPLE:
        profileActionRow.setChatFlashColor(ColorIds.flash_plum);
        break;
      default:
        throw new IllegalArgumentException("Invalid Color" + color);
    }
  }

  public static void styleAddBackButton(final ButtonControl button, final FriendButtonColor color) {
    button.setButtonVisibility(View.VISIBLE);
    button.setButtonText(StringResourceIds.friend_add_back);
    button.setButtonTextColor(android.R.color.white);
    // Drawable 0 clears any icon left from an earlier style, such as the checkmark set by
    // styleAddedButton.
    button.setButtonDrawable(0);

    switch (color) {
      case GREEN:
        button.setButtonBackground(DrawableResources.flash_green_filled_button);
        break;
      case ORANGE:
        button.setButtonBackground(DrawableResources.flash_orange_filled_button);
        break;
      case PURPLE:
        button.setButtonBackground(DrawableResources.flash_plum_filled_button);
        break;
      default:
        throw new IllegalArgumentException("Invalid Color: " + color);
    }
  }

  /**
   * Uses the same filled background as styleAddBackButton, but with the add text and a plus icon.
   */
  public static void styleAddButton(final ButtonControl button, final FriendButtonColor color) {
    button.setButtonVisibility(View.VISIBLE);
    button.setButtonText(StringResourceIds.friend_add);
    button.setButtonDrawable(DrawableResources.fbui_plus_m);
    button.setButtonTextColor(android.R.color.white);

    switch (color) {
      case GREEN:
        button.setButtonBackground(DrawableResources.flash_green_filled_button);
        break;
      case ORANGE:
        button.setButtonBackground(DrawableResources.flash_orange_filled_button);
        break;
      case PURPLE:
        button.setButtonBackground(DrawableResources.flash_plum_filled_button);
        break;
      default:
        throw new IllegalArgumentException("Invalid Color: " + color);
    }
  }

  /**
   * GONE rather than INVISIBLE, so the button takes no space in the row.
   */
  public static void hideButton(ButtonControl button) {
    button.setButtonVisibility(View.GONE);
  }
}
