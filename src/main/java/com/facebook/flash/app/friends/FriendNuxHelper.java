/*
 * Built per list with the friendship actions, the inbox source and a button color; the static
 * binders need none of them. Contact rows share one click listener that reads the row's
 * ContactData from the button tag, turns it into a Friend and asks FriendshipActions to update the
 * friendship for this source. The button's look comes from the contact's friendship status, and an
 * unknown status throws during binding.
 */
package com.facebook.flash.app.friends;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.DrawableResources;
import com.facebook.ViewIds;
import com.facebook.flash.app.view.list.ProfileActionRow;
import com.facebook.flash.app.view.list.row.ButtonControl;
import com.facebook.flash.app.view.list.row.MarginEmojiButtonRow;
import com.facebook.flash.common.InboxSource;
import com.google.common.base.Strings;

/**
 * Binds the rows of the people-you-may-know lists (the friends NUX and the inbox suggestions):
 * the NUX row, the section subheaders and the contact rows, whose button adds the contact.
 */
public final class FriendNuxHelper {
  private final FriendshipActions actions;
  private final InboxSource source;
  private final FriendButtonColor color;
  /**
   * One listener serves every row: the contact is read from the tag at click time, so rebinding a
   * row with another contact redirects its button.
   */
  private final View.OnClickListener addClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The button's tag holds the row's contact. The row is rebound when the contact changes.
      actions.updateFriendship(toFriend((ContactData) v.getTag()), source, null);
    }
  };

  public FriendNuxHelper(FriendshipActions actions, InboxSource source, FriendButtonColor color) {
    this.actions = actions;
    this.source = source;
    this.color = color;
  }

  /** The NUX row: the placeholder's position holds the subtitle's string resource. */
  public static void bindNuxRow(FriendEntry item, FriendViewHolder holder) {
    // The entry must be a PlaceholderItem, or the cast throws ClassCastException.
    TextView message = (TextView) holder.itemView.findViewById(ViewIds.nux_message);
    message.setText(((PlaceholderItem) item).position);
  }

  /** A subheader: the entry's name in its color, and its description when it has one. */
  public static void bindSubheader(ContactEntry entry, LinearLayout view, int position) {
    TextView title = (TextView) view.findViewById(ViewIds.header_title);
    TextView description = (TextView) view.findViewById(ViewIds.header_description);
    Resources resources = view.getResources();
    // As in SectionAdapter: every header but the first row is set off by a background.
    view.setBackground(position > 0 ? resources.getDrawable(DrawableResources.top_bottom) : null);
    title.setText(entry.getDisplayName());
    // The value of getCount is passed as a color resource id.
    title.setTextColor(resources.getColor(entry.getCount()));
    // The description is shown only for an active entry, with getUsername as its text, and is
    // hidden otherwise so a recycled view does not keep an old one.
    if (entry.isActive()) {
      description.setVisibility(View.VISIBLE);
      description.setText(entry.getUsername());
    } else {
      description.setVisibility(View.GONE);
    }
  }

  /** bindSubheader, under the name the inbox uses. */
  public static void bind(ContactEntry entry, LinearLayout view, int position) {
    bindSubheader(entry, view, position);
  }

  /** A contact row with the name, the picture and the friendship button. */
  public void bindProfileRow(ContactData contact, ProfileActionRow row) {
    row.setNameOrFallback(contact.getHandle(), contact.getPhotoUrl());
    row.setChatFlashButtonVisibility(View.GONE);
    styleButton(contact.getFriendshipStatus(), row);
    // The listener and tag are set on every bind, so a recycled row always carries its current
    // contact.
    row.setButtonOnClickListener(addClickListener);
    row.setButtonTag(contact);
    row.setProfilePicture(contact.getName(), contact.getSubtitle());
  }

  /** bindProfileRow, under the name the inbox uses. */
  public void bind(ContactData contact, ProfileActionRow row) {
    bindProfileRow(contact, row);
  }

  /** A ranked contact row: as a profile row, with the streak emoji. */
  public void bindRankedRow(ContactData contact, MarginEmojiButtonRow row) {
    // The title falls back to getPhotoUrl when getHandle is null or empty, for example for a
    // contact whose handle is "".
    row.setTitle(Strings.isNullOrEmpty(contact.getHandle())
        ? contact.getPhotoUrl() : contact.getHandle());
    styleButton(contact.getFriendshipStatus(), row);
    row.setButtonClickListener(addClickListener);
    row.setButtonTag(contact);
    row.setEmoji(contact.getTimestamp(), contact.getImageData());
    row.setProfilePicture(contact.getName(), contact.getSubtitle());
  }

  /** bindRankedRow, under the name the inbox uses. */
  public void bind(ContactData contact, MarginEmojiButtonRow row) {
    bindRankedRow(contact, row);
  }

  private void styleButton(byte friendshipStatus, ButtonControl button) {
    // Status 0 gets the add button, 2 the add-back button, 1, 3 and 4 the added button, and 5
    // hides it; any other value throws IllegalArgumentException and fails the bind.
    switch (friendshipStatus) {
      case 0:
        FriendActions.styleAddButton(button, color);
        break;
      case 2:
        FriendActions.styleAddBackButton(button, color);
        break;
      case 1:
      case 3:
      case 4:
        FriendActions.styleAddedButton(button, color);
        break;
      case 5:
        FriendActions.hideButton(button);
        break;
      default:
        throw new IllegalArgumentException("Invalid friendship status: " + friendshipStatus);
    }
  }

  /**
   * The friend of a contact row. ContactData's getters keep the contact's fields under other
   * names: getName is the id, getHandle the name, getPhotoUrl the username, getTimestamp the
   * streak, getSortKey the rank and getSubtitle the picture's URL.
   */
  static Friend toFriend(ContactData contact) {
    // Only a ContactFriendItem has a last action time; any other ContactData gives 0.
    long lastActionTime = contact instanceof ContactFriendItem
        ? ((ContactFriendItem) contact).getLastActionTimestamp() : 0;
    // Arguments follow the order of the Friend that FriendItem builds from search results:
    // username, id, status, name, a false flag, isFlashUser, null, rank, last action time, streak,
    // image data and picture URL.
    return new Friend(
        contact.getPhotoUrl(),
        contact.getName(),
        contact.getFriendshipStatus(),
        contact.getHandle(),
        false,
        contact.isFlashUser(),
        null,
        contact.getSortKey(),
        lastActionTime,
        contact.getTimestamp(),
        contact.getImageData(),
        contact.getSubtitle());
  }
}
