/*
 * A list row with a profile picture, a title and one button. The button's text, background,
 * drawable, text color and enabled flag change together through applyButtonState. The per-property
 * button setters are private, so outside code reaches the button only through applyButtonState,
 * the visibility setter, the click listener and the tag.
 */
package com.facebook.flash.app.view.list.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.DimenIds;
import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.profilepic.ProfilePictureDrawee;

public final class ImageTextButtonRow extends LinearLayout implements ButtonStateBinder {

  private final ProfilePictureDrawee profilePicture;

  private final TextView title;

  private final Button button;

  public ImageTextButtonRow(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(LayoutIds.image_text_button, this, true);
    setOrientation(LinearLayout.HORIZONTAL);
    profilePicture = (ProfilePictureDrawee) findViewById(ViewIds.thumbnail);
    title = (TextView) findViewById(ViewIds.primary_text);
    button = (Button) findViewById(ViewIds.primary_button);
  }

  @Override
  protected final LinearLayout.LayoutParams generateDefaultLayoutParams() {
    // Children added without params get full width and the standard item height, truncated to
    // whole pixels.
    return new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        getResources().getDimensionPixelOffset(DimenIds.standard_list_item_height));
  }

  public final void setTitle(String title) {
    this.title.setText(title);
  }

  public final void setButtonClickListener(OnClickListener listener) {
    button.setOnClickListener(listener);
  }

  public final void setButtonTag(Object tag) {
    button.setTag(tag);
  }

  public final void setProfilePictureId(String pictureId) {
    // The id is handed to setPictureFromUrls as the first argument, with an empty string as the
    // second.
    profilePicture.setPictureFromUrls(pictureId, "");
  }

  private void setButtonText(int textId) {
    button.setText(textId);
  }

  private void setButtonState(boolean enabled) {
    button.setEnabled(enabled);
  }

  private void setButtonBackground(int backgroundResId) {
    button.setBackgroundResource(backgroundResId);
  }

  private void setButtonTextColor(int colorId) {
    // colorId is a color resource id, resolved through getResources().getColor before it is
    // applied.
    button.setTextColor(getResources().getColor(colorId));
  }

  private void setButtonDrawable(int drawableResId) {
    button.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
  }

  /**
   * The enabled flag is cleared first and taken from the argument last. The button therefore ends
   * enabled exactly when enabled is true, whatever state it had before the call.
   */
  @Override
  public final void applyButtonState(
      int textId,
      int backgroundId,
      boolean enabled,
      int textColorId,
      int drawableId) {
    setButtonText(textId);
    setButtonBackground(backgroundId);
    setButtonState(false);
    setButtonDrawable(drawableId);
    setButtonTextColor(textColorId);
    setButtonState(enabled);
  }

  public final void setButtonVisibility(int visibility) {
    button.setVisibility(visibility);
  }

}
