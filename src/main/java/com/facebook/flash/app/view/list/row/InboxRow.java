/*
 * An inbox row combining a title, a rotating secondary line, an action image, an emoji, and either
 * a single or a group profile picture. The secondary line is a PromptTextSwitcher fed int or
 * String arrays with a millisecond time unit. The action image is the clickable element: its tag
 * and listener are set here, and its animation follows the flag stored with its drawable. Clearing
 * that animation on detach keeps it from running on a row that has left the window.
 */
package com.facebook.flash.app.view.list.row;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AttributeIds;
import com.facebook.DimenIds;
import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.data.model.Participant2;
import com.facebook.flash.app.profilepic.GroupProfilePictureDrawee;
import com.facebook.flash.app.profilepic.ProfilePictureDrawee;
import com.facebook.flash.app.view.animation.ViewAnimations;
import com.facebook.flash.app.view.text.EmojiTextView;
import com.facebook.flash.app.view.widget.PromptTextSwitcher;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class InboxRow extends LinearLayout {

  private final ImageView primaryImage;

  private final TextView title;

  private final PromptTextSwitcher secondaryText;

  /**
   * Unlike the other child views, this field is not final, though it is only assigned in the
   * constructor.
   */
  private EmojiTextView emoji;

  private final ProfilePictureDrawee profilePicture;

  private final GroupProfilePictureDrawee groupPicture;

  /**
   * Last flag passed to setImageDrawableAnimated; it is read only by updateThumbnailAnimation.
   */
  private boolean animated;

  public InboxRow(Context context) {
    // The third argument is a theme attribute whose style supplies the row's default attributes.
    super(context, null, AttributeIds.recyclerItemStyle);
    LayoutInflater.from(context).inflate(LayoutIds.inbox_row_layout, this, true);
    primaryImage = (ImageView) findViewById(ViewIds.primary_image);
    title = (TextView) findViewById(ViewIds.primary_text);
    secondaryText = (PromptTextSwitcher) findViewById(ViewIds.secondary_text);

    emoji = (EmojiTextView) findViewById(ViewIds.emoji);
    profilePicture = (ProfilePictureDrawee) findViewById(ViewIds.profile_pic);
    groupPicture = (GroupProfilePictureDrawee) findViewById(ViewIds.group_pic);
  }

  @Override
  protected final LinearLayout.LayoutParams generateDefaultLayoutParams() {
    // Children added without params get the two-line item height. getDimensionPixelSize rounds it
    // and never returns 0 for a nonzero dimension.
    return new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        getResources().getDimensionPixelSize(DimenIds.two_line_list_item_height));
  }

  @Override
  protected final void onDetachedFromWindow() {
    // The image's animation is cleared before the superclass handles the detach.
    primaryImage.clearAnimation();
    super.onDetachedFromWindow();
  }

  public final void setTitle(String title) {
    this.title.setText(title);
  }

  public final void setSubtitle(int[] prompts) {
    secondaryText.setPrompts(prompts, TimeUnit.MILLISECONDS);
  }

  public final void setSubtitle(String[] prompts) {
    secondaryText.setPrompts(prompts, TimeUnit.MILLISECONDS);
  }

  public final void setImageDrawableAnimated(int resId, boolean animated) {
    // The drawable is resolved through Resources. The animation rule is then reapplied for the new
    // flag, so passing false stops an animation left by an earlier call.
    primaryImage.setImageDrawable(getResources().getDrawable(resId));
    this.animated = animated;
    updateThumbnailAnimation();
  }

  public final void setImageBackground(int id) {
    primaryImage.setBackgroundResource(id);
  }

  public final void setProfilePicture(String pictureUrl, String serializedPictureUri) {
    profilePicture.setPictureFromUrls(pictureUrl, serializedPictureUri);
    profilePicture.setVisibility(View.VISIBLE);
    groupPicture.setVisibility(View.GONE);
  }

  /**
   * Mirrors setProfilePicture: it hides the single picture and shows the group one. Whichever of
   * the two is called last decides which picture is visible.
   */
  public final void setGroupProfilePictureId(List<Participant2> participants) {
    profilePicture.setVisibility(View.GONE);
    groupPicture.setVisibility(View.VISIBLE);
    groupPicture.setParticipants(participants);
  }

  public final void setImageVisibility(int visibility) {
    primaryImage.setVisibility(visibility);
  }

  public final View getThumbnailView() {
    return primaryImage;
  }

  public final void setActionButtonTag(Object tag) {
    primaryImage.setTag(tag);
  }

  public final void setActionButtonClickListener(OnClickListener listener) {
    primaryImage.setOnClickListener(listener);
  }

  public final void setEmojiVisibility(int visibility) {
    emoji.setVisibility(visibility);
  }

  public final void setEmoji(int drawable, byte[] sprite) {
    // Unlike the button rows, this does not tie visibility to the sprite. Visibility is set
    // separately through setEmojiVisibility.
    emoji.setEmoji(drawable, sprite);
  }

  /**
   * The title and the secondary line always switch typeface together: DEFAULT_BOLD for true,
   * DEFAULT for false.
   */
  public final void setTextBold(boolean bold) {
    if (bold) {
      title.setTypeface(Typeface.DEFAULT_BOLD);
      secondaryText.setTypeface(Typeface.DEFAULT_BOLD);
    } else {
      title.setTypeface(Typeface.DEFAULT);
      secondaryText.setTypeface(Typeface.DEFAULT);
    }
  }

  public final void setSecondaryTextColor(int textColor) {
    secondaryText.setTextColor(textColor);
  }

  /**
   * For true, the image is handed to ViewAnimations.hide; for false, any running animation on it
   * is cleared.
   */
  private void updateThumbnailAnimation() {
    if (animated) {
      ViewAnimations.hide(primaryImage);
    } else {
      primaryImage.clearAnimation();
    }
  }

}
