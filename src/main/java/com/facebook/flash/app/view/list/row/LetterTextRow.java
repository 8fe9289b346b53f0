/*
 * A contact row with a letter label, a profile picture, a name, an emoji and a selection
 * checkmark. showCheckmark and hideCheckmark change three things together: the name's weight, the
 * checkmark's visibility and the row's selected state. setContact fills only the name from a
 * Contact and shows the picture view; the picture itself comes from setProfilePicture.
 */
package com.facebook.flash.app.view.list.row;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.DimenIds;
import com.facebook.DrawableResources;
import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.profilepic.ProfilePictureDrawee;
import com.facebook.flash.app.view.text.EmojiTextView;
import com.facebook.flash.common.DisplayUtils;
import com.facebook.flash.omnistore.syncprotocol.Contact;

public final class LetterTextRow extends LinearLayout {

  private ProfilePictureDrawee profilePicture;

  private TextView letter;

  private TextView primaryText;

  private EmojiTextView emoji;

  private ImageView checkmark;

  public LetterTextRow(Context context) {
    super(context);
    setOrientation(LinearLayout.HORIZONTAL);
    // The 16 dp left padding is set before inflation, and the inflated children are laid out
    // inside it.
    setPadding(DisplayUtils.dpToPx(16),0,0,0);
    LayoutInflater.from(context).inflate(LayoutIds.letter_with_text, this);

    profilePicture = (ProfilePictureDrawee) findViewById(ViewIds.profile_pic);
    letter = (TextView) findViewById(ViewIds.letter_text);
    primaryText = (TextView) findViewById(ViewIds.primary_text);
    emoji = (EmojiTextView) findViewById(ViewIds.emoji);
    checkmark = (ImageView) findViewById(ViewIds.checkmark);

    // The checkmark drawable is fixed once here as the view's background; later code only toggles
    // its visibility.
    checkmark.setBackground(getResources().getDrawable(DrawableResources.ic_chat_check_purple_20));
  }

  @Override
  protected final LinearLayout.LayoutParams generateDefaultLayoutParams() {
    // Children added without params get full width and the standard item height, truncated to
    // whole pixels.
    return new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        getResources().getDimensionPixelOffset(DimenIds.standard_list_item_height));
  }

  public final void setLetter(String letterText) {
    // Each call also makes the letter view visible.
    letter.setVisibility(VISIBLE);
    letter.setText(letterText);
  }

  public final void setPrimaryText(String text) {
    primaryText.setText(text);
  }

  public final void setProfilePicture(String pictureUrl, String serializedNotificationUri) {
    profilePicture.setPictureFromUrls(pictureUrl, serializedNotificationUri);
  }

  public final void setLetterTextColor(int colorId) {
    // colorId is a color resource id, resolved through getResources().getColor.
    letter.setTextColor(getResources().getColor(colorId));
  }

  public final void setEmoji(int drawable, byte[] sprite) {
    emoji.setEmoji(drawable, sprite);
  }

  public final void setProfilePictureVisibility(int visibility) {
    profilePicture.setVisibility(visibility);
  }

  public final void showCheckmark() {
    primaryText.setTypeface(null, Typeface.BOLD);
    checkmark.setVisibility(VISIBLE);
    // setSelected propagates to the child views, so any selector drawables on them follow the
    // row's selection.
    setSelected(true);
  }

  public final void hideCheckmark() {
    primaryText.setTypeface(null, Typeface.NORMAL);
    checkmark.setVisibility(GONE);
    setSelected(false);
  }

  public final void setContact(Contact contact) {
    setPrimaryText(contact.name());
    // Only the name and the picture view's visibility change here; the emoji, letter and checkmark
    // keep their earlier state.
    setProfilePictureVisibility(VISIBLE);
  }
}
