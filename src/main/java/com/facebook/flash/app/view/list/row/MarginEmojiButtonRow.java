/*
 * The same row as the emoji button row, inflating the same layout: a title, an optional emoji, one
 * button, and either a single or a group picture. The difference is fixed margins around the
 * single profile picture. The two picture setters each show their own view and hide the other with
 * GONE, so the last call wins. The button is styled through the ButtonControl setters, and its
 * listener and tag let a shared listener identify the row.
 */
package com.facebook.flash.app.view.list.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.DimenIds;
import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.data.model.Participant2;
import com.facebook.flash.app.profilepic.GroupProfilePictureDrawee;
import com.facebook.flash.app.profilepic.ProfilePictureDrawee;
import com.facebook.flash.app.view.text.EmojiTextView;
import com.facebook.flash.common.DisplayUtils;

import java.util.List;

public final class MarginEmojiButtonRow extends LinearLayout implements ButtonControl {

  private final ProfilePictureDrawee profilePicture;
  private final GroupProfilePictureDrawee groupPicture;

  private final TextView primaryText;

  private final EmojiTextView emoji;

  private final Button button;

  public MarginEmojiButtonRow(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(LayoutIds.list_item_emoji_button, this, true);
    setOrientation(LinearLayout.HORIZONTAL);
    profilePicture = (ProfilePictureDrawee) findViewById(ViewIds.profile_pic);
    groupPicture = (GroupProfilePictureDrawee) findViewById(ViewIds.group_pic);
    primaryText = (TextView) findViewById(ViewIds.primary_text);
    emoji = (EmojiTextView) findViewById(ViewIds.emoji);
    // The profile picture's params are changed in place to 12 dp left and right and 4 dp top and
    // bottom. This happens before the first layout, so no relayout request is needed. The cast
    // requires the picture's parent in the inflated layout to be a LinearLayout.
    button = (Button) findViewById(ViewIds.primary_button);
    ((LinearLayout.LayoutParams) profilePicture.getLayoutParams()).setMargins(
        DisplayUtils.dpToPx(12),
        DisplayUtils.dpToPx(4),
        DisplayUtils.dpToPx(12),
        DisplayUtils.dpToPx(4));
  }

  @Override
  protected final LinearLayout.LayoutParams generateDefaultLayoutParams() {
    // Children added without params get full width and the standard item height, truncated to
    // whole pixels.
    return new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        getResources().getDimensionPixelOffset(DimenIds.standard_list_item_height));
  }

  public final void setProfilePictureVisibility(int visibility) {
    profilePicture.setVisibility(visibility);
  }

  public final void setTitle(String title) {
    primaryText.setText(title);
  }

  public final void setButtonClickListener(OnClickListener listener) {
    button.setOnClickListener(listener);
  }

  public final void setButtonTag(Object tag) {
    button.setTag(tag);
  }

  public final void setProfilePicture(String pictureUrl, String serializedPictureUri) {
    profilePicture.setPictureFromUrls(pictureUrl, serializedPictureUri);
    groupPicture.setVisibility(View.GONE);
    profilePicture.setVisibility(View.VISIBLE);
  }

  public final void setGroupPicture(List<Participant2> participants) {
    groupPicture.setParticipants(participants);
    groupPicture.setVisibility(View.VISIBLE);
    profilePicture.setVisibility(View.GONE);
  }

  @Override
  public final void setButtonText(int textId) {
    button.setText(textId);
  }

  private void setButtonState(boolean enabled) {
    button.setEnabled(enabled);
  }

  @Override
  public final void setButtonBackground(int backgroundResId) {
    button.setBackgroundResource(backgroundResId);
  }

  @Override
  public final void setButtonTextColor(int colorId) {
    // colorId is a color resource id. A value that matches no resource makes getColor throw
    // Resources.NotFoundException.
    button.setTextColor(getResources().getColor(colorId));
  }

  @Override
  public final void setButtonVisibility(int visibility) {
    button.setVisibility(visibility);
  }

  @Override
  public final void setButtonDrawable(int drawableResId) {
    // The drawable goes left of the text, with none on the other sides; 0 clears the left one too.
    button.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
  }

  public final void setEmoji(int drawable, byte[] sprite) {
    // A null or empty sprite hides the emoji view without calling setEmoji. Any other sprite shows
    // the view and passes both arguments on.
    if (sprite == null || sprite.length == 0) {
      emoji.setVisibility(View.GONE);
    } else {
      emoji.setVisibility(View.VISIBLE);
      emoji.setEmoji(drawable, sprite);
    }
  }
}
