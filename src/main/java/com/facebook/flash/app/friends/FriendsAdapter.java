/*
 * List section of friend suggestions, kept in a SortedList ordered by the given callback. Each row
 * shows a name, an emoji streak, a profile picture and an action button styled by friendship
 * status. Row clicks and button clicks go to two shared listeners built once in the constructor.
 * Each row and its button carry their Friend as a tag for those listeners. The title color follows
 * the FriendButtonColor scheme.
 */
package com.facebook.flash.app.friends;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.util.SortedList;
import android.view.View;
import android.widget.EditText;

import com.facebook.ColorIds;
import com.facebook.StringResourceIds;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.view.list.ItemViewHolder;
import com.facebook.flash.app.view.list.Section;
import com.facebook.flash.app.view.list.SectionAdapter;
import com.facebook.flash.app.view.list.row.MarginEmojiButtonRow;
import com.facebook.flash.app.view.navigation.ScreenFragment;
import com.facebook.flash.common.InboxSource;
import com.facebook.common.util.Strings;

/** List section suggesting more friends to add */
public final class FriendsAdapter extends Section<Friend> {
  /* fields */

    private final ServerConfig actions;
    /**
     * One instance serves every row; the clicked friend travels in the row's tag.
     */
    private final View.OnClickListener rowClickListener;
    /**
     * One instance serves every row button; the friend travels in the button's tag.
     */
    private final View.OnClickListener buttonClickListener;
    private final FriendButtonColor colorScheme;
    private final Resources resources;

  /* constructors */

    public FriendsAdapter(final FriendshipActions friendshipActions,
        final ProfileCard profileCard, final Context context,
        final ServerConfig actions, final EditText view, ScreenFragment screen,
        final SortedList.Callback<Friend> comparator, SectionAdapter adapter,
        FriendButtonColor colorScheme, InboxSource source) {
      // The section title comes from the add_more_friends_section string. The section starts with
      // an empty SortedList that keeps items ordered by the comparator callback.
      super(new SortedList<>(Friend.class, comparator), adapter,
          context.getString(StringResourceIds.add_more_friends_section));
      // Built with this section and the EditText passed in, along with the card and screen.
      this.rowClickListener = FriendActions.createAddClickListener(
          profileCard, screen, this, view);
      this.buttonClickListener = FriendActions.createAcceptClickListener(
          friendshipActions, this, source);
      this.colorScheme = colorScheme;
      this.resources = context.getResources();
      this.actions = actions;
    }

  /* resolved methods */

    @Override
    public final View createView(Context context) {
      // Every row is a MarginEmojiButtonRow; bindView casts holder.itemView back to this type.
      return new MarginEmojiButtonRow(context);
    }

    @Override
    public final void bindView(final ItemViewHolder holder, final int position) {
      final MarginEmojiButtonRow row = (MarginEmojiButtonRow) holder.itemView;
      Friend friend = this.adapter.get(position);
      // Falls back to the username when the name is null or empty. For example, name "" and
      // username "sam" gives the title "sam".
      row.setTitle(Strings.isNullOrEmpty(friend.name) ? friend.username : friend.name);
      bindActions(friend, row);
      row.setButtonClickListener(buttonClickListener);
      // Tags are set on every bind because a row view can show a different friend after rebinding.
      // Otherwise the shared listeners would act on a stale friend.
      row.setButtonTag(friend);
      row.setOnClickListener(rowClickListener);
      row.setTag(friend);
      row.setEmoji(friend.streak, friend.syncKey);
      row.setProfilePicture(friend.id, friend.profilePictureUrl);
    }

    private void bindActions(Friend friend, MarginEmojiButtonRow row) {
      // Maps status to button: 0 gives add, 2 gives add back, and 1, 3 and 4 give added. Status 5
      // hides the button, and any other value throws. A new status therefore needs a case here and
      // in ProfileCard.bindFriend.
      switch (friend.friendshipStatus) {
        case 0:
          FriendActions.styleAddButton(row, colorScheme);
          break;
        case 2:
          FriendActions.styleAddBackButton(row, colorScheme);
          break;
        case 1:
        case 3:
        case 4:
          FriendActions.styleAddedButton(row, colorScheme);
          break;
        case 5:
          FriendActions.hideButton(row);
          break;
        default:
          throw new IllegalArgumentException("Invalid friendship status: "
              + friend.friendshipStatus);
      }
    }

    @Override
    public final int getTitleColor() {
      // Only ORANGE and GREEN map to a title color; any other scheme throws
      // IllegalArgumentException.
      switch (colorScheme) {
        case ORANGE:
          return ColorIds.flash_orange;
        case GREEN:
          return ColorIds.flash_green;
        default:
          throw new IllegalArgumentException("Invalid Color" + colorScheme);
      }
    }

    @Override
    public final String getDescription() {
      return resources.getString(StringResourceIds.add_more_friends_description);
    }

    @Override
    public final int getTitleStyle() {
      return 1;
    }

    @Override
    public final int getViewType() {
      // Every row of this section reports view type 2, matching the single row class built in
      // createView.
      return 2;
    }
}
