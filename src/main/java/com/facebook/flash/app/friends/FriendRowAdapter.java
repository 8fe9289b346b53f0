/*
 * Shows a section of Friend rows, each a ProfileActionRow whose buttons depend on that friend's
 * friendship status byte. Items sit in a SortedList ordered by the caller's callback, and bindView
 * reads them by position. It then styles each row through FriendActions, using the status and the
 * section's FriendButtonColor. The click listeners are built once in the constructor and shared by
 * every row. Each listener finds its Friend by casting the tag of the clicked view, so bindView
 * must set those tags.
 */
package com.facebook.flash.app.friends;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.util.SortedList;
import android.view.View;
import android.widget.EditText;

import com.facebook.ColorIds;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.view.list.ItemViewHolder;
import com.facebook.flash.app.view.list.ProfileActionRow;
import com.facebook.flash.app.view.list.Section;
import com.facebook.flash.app.view.list.SectionAdapter;
import com.facebook.flash.app.view.navigation.ScreenFragment;
import com.facebook.flash.common.InboxSource;

/**
 * Delegate adapter to display friends with action buttons for their friendship status.
 */
public final class FriendRowAdapter extends Section<Friend> {

  private final View.OnClickListener flashButtonClickListener;
  private final View.OnClickListener chatButtonClickListener;
  private final View.OnClickListener sendFlashClickListener;
  private final View.OnClickListener rowClickListener;
  /**
   * Colours both the section title and the row buttons. getTitleColor accepts only GREEN and
   * ORANGE.
   */
  private final FriendButtonColor status;
  private ServerConfig navigator;

  public FriendRowAdapter(
      FriendshipActions actions,
      ProfileCard profileCard,
      final ServerConfig navigator,
      final EditText searchEditText,
      final ScreenFragment screen,
      SortedList.Callback<Friend> diffCallback,
      String title,
      SectionAdapter sectionAdapter,
      FriendButtonColor status,
      final InboxSource inboxSource) {
    // The SortedList is created here around the given callback, so that callback decides the order
    // and change detection for this section.
    super(new SortedList<>(Friend.class, diffCallback), sectionAdapter, title);

    rowClickListener =
        FriendActions.createAddClickListener(profileCard, screen, this, searchEditText);
    flashButtonClickListener =
        FriendActions.createAcceptClickListener(actions, this, inboxSource);
    // Neither chat listener does anything when screen is null. Both cast the clicked view's tag to
    // Friend, so a view without a Friend tag throws ClassCastException.
    chatButtonClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (screen != null) {
          FriendActions.openFriendChat(
              screen.getNavigator(),
              (Friend) view.getTag(),
              "added_you_media",
              "friend_row_send_flash");
        }
      }
    };
    sendFlashClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (screen != null) {
          FriendActions.resetAndOpenChat(screen.getNavigator(),
              (Friend) view.getTag(),
              "added_you_chat");
        }
      }
    };
    this.status = status;
    this.navigator = navigator;
  }

  @Override
  public int getViewType() {
    return 3;
  }

  @Override
  public View createView(Context context) {
    return new ProfileActionRow(context);
  }

  @Override
  public int getTitleColor() {
    // Any other colour throws IllegalArgumentException whenever the title colour is requested.
    switch (status) {
      case GREEN:
        return ColorIds.flash_green;

      case ORANGE:
        return ColorIds.flash_orange;

      default:
        throw new IllegalArgumentException("Invalid Color: " + status);
    }
  }

  @Override
  public int getTitleStyle() {
    return Typeface.BOLD;
  }

  @Override
  public void bindView(ItemViewHolder viewHolder, int position) {
    ProfileActionRow row = (ProfileActionRow) viewHolder.itemView;
    Friend item = adapter.get(position);
    row.setNameOrFallback(item.name, item.username);

    applyFriendshipStatus(item.friendshipStatus, row);

    // The chat button gets the listener that resets and opens the chat, and the flash button gets
    // the one that opens the friend chat with the media source names. The tags set next tell these
    // shared listeners which friend was clicked.
    row.setButtonOnClickListener(flashButtonClickListener);
    row.setChatButtonOnClickListener(sendFlashClickListener);
    row.setFlashButtonOnClickListener(chatButtonClickListener);
    row.setChatFlashTag(item);
    row.setButtonTag(item);
    row.setOnClickListener(rowClickListener);
    row.setTag(item);

    row.setProfilePicture(item.id, item.profilePictureUrl);
  }

  /**
   * Status 0 gets the add styling and status 2 the add-back styling. Statuses 1, 3 and 4 get the
   * chat/flash styling, and 5 hides the main button. The chat/flash button is set to GONE for 0, 2
   * and 5, and any byte outside 0 to 5 throws while the row binds.
   */
  private void applyFriendshipStatus(byte status, ProfileActionRow row) {
    switch (status) {
      case 0:
        FriendActions.styleAddButton(row, this.status);
        row.setChatFlashButtonVisibility(View.GONE);
        break;

      case 1:
      case 3:
      case 4:
        FriendActions.styleChatFlashButton(row, this.status);
        break;

      case 2:
        FriendActions.styleAddBackButton(row, this.status);
        row.setChatFlashButtonVisibility(View.GONE);
        break;

      case 5:
        // Blocked
        FriendActions.hideButton(row);
        row.setChatFlashButtonVisibility(View.GONE);
        break;

      default:
        throw new IllegalArgumentException("Invalid friendship status: " + status);
    }
  }
}
