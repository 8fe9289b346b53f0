/*
 * Shows friends as LetterTextRow rows in a SortedList section. A row shows a letter only where the
 * name's initial differs from the previous row's. Each row's emoji data joins the repository's
 * emojis for that friend with the friend's own syncKey bytes. emojiRepository is filled in after
 * construction by the static setter, and bindView needs it set before any row binds.
 */
package com.facebook.flash.app.friends;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.util.SortedList;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.facebook.ColorIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.data.EmojiRepository;
import com.facebook.flash.app.inbox.emoji.EmojiUtil;
import com.facebook.flash.app.network.EmojisFetchResponse;
import com.facebook.flash.app.view.list.ItemViewHolder;
import com.facebook.flash.app.view.list.Section;
import com.facebook.flash.app.view.list.SectionAdapter;
import com.facebook.flash.app.view.list.row.LetterTextRow;
import com.facebook.flash.app.view.navigation.ScreenFragment;
import com.facebook.flash.common.BuildFlags;
import com.facebook.flash.common.DisplayUtils;

/**
 * Delegate adapter to display a sorted list of friends.
 */
public final class FriendsListAdapter extends Section<Friend> {

  private final Context context;
  /**
   * Used only by the Remove button that test builds add to each row.
   */
  final FriendshipActions actions;
  private final View.OnClickListener rowClickListener;
  private EmojiRepository emojiRepository;

  public FriendsListAdapter(
      FriendshipActions actions,
      ProfileCard profileCard,
      final ScreenFragment screen,
      SortedList.Callback<Friend> diffCallback,
      String title,
      SectionAdapter sectionAdapter,
      Context context) {
    super(new SortedList<>(Friend.class, diffCallback), sectionAdapter, title);
    this.actions = actions;

    // There is no search field in this section, so null is passed in its place.
    this.rowClickListener = FriendActions.createAddClickListener(profileCard, screen, this, null);
    this.context = context;
  }

  @Override
  public int getViewType() {
    return 7;
  }

  @Override
  public View createView(Context context) {
    LetterTextRow row = new LetterTextRow(context);
    addRemoveButton(context, row);

    return row;
  }

  private void addRemoveButton(Context context, final LetterTextRow row) {
    // Only test builds get the Remove button. It reads the row's tag at click time, so it always
    // removes whichever friend the row is bound to at that moment.
    if (BuildFlags.isTestBuild()) {
      Button removeFriendButton = new Button(context);

      removeFriendButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          actions.removeFriend((Friend) row.getTag(), null);
        }
      });
      removeFriendButton.setText("Remove");
      removeFriendButton.setId(ViewIds.remove_friend_button_for_testing);

      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
              FrameLayout.LayoutParams.WRAP_CONTENT,
              FrameLayout.LayoutParams.WRAP_CONTENT);
      params.rightMargin = DisplayUtils.dpToPx(112);
      params.gravity = Gravity.END;

      row.addView(removeFriendButton, params);
    }
  }

  @Override
  public int getTitleColor() {
    return ColorIds.flash_green;
  }

  @Override
  public int getTitleStyle() {
    return Typeface.BOLD;
  }

  /**
   * Static so the factory can set the field right after construction. bindView throws
   * NullPointerException if this was never called.
   */
  static void setEmojiRepository(FriendsListAdapter adapter, EmojiRepository emojiRepository) {
    adapter.emojiRepository = emojiRepository;
  }

  @Override
  public void bindView(ItemViewHolder viewHolder, int position) {
    LetterTextRow row = (LetterTextRow) viewHolder.itemView;
    Friend item = adapter.get(position);
    row.setPrimaryText(item.name);
    row.setLetterTextColor(ColorIds.flash_green);

    // Starts with the friend's syncKey bytes. When the repository has metadata for this id,
    // concatBytes joins flashEmojis and syncKey in that order.
    byte[] emojiBlob = item.syncKey;
    EmojisFetchResponse.EmojisMetadata emojiData = emojiRepository.getEmoji(item.id);
    if (emojiData != null) {
      emojiBlob = EmojiUtil.concatBytes(emojiData.flashEmojis, item.syncKey);
    }

    row.setEmoji(item.streak, emojiBlob);

    // A letter appears on the first row and wherever the initial differs from the previous row,
    // ignoring case. For example, names Anna, amy and Bob show A, nothing and B.
    if (position == 0) {
      row.setLetter(firstLetter(item.name).toUpperCase());
    } else {
      Friend previous = adapter.get(position - 1);
      String lastLetter = firstLetter(previous.name);
      String currentFirstLetter = firstLetter(item.name);
      if (!lastLetter.equalsIgnoreCase(currentFirstLetter)) {
        row.setLetter(currentFirstLetter.toUpperCase());
      } else {
        row.setLetter(null);
      }
    }

    row.setOnClickListener(rowClickListener);
    row.setTag(item);

    row.setProfilePicture(item.id, item.profilePictureUrl);
  }

  /**
   * Takes the first code point, so a name that starts with a surrogate-pair character keeps both
   * chars. An empty name throws IndexOutOfBoundsException.
   */
  private static String firstLetter(String s) {
    return s.substring(0, s.offsetByCodePoints(0, 1));
  }
}
