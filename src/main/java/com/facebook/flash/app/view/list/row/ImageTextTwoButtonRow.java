/*
 * A list row with a thumbnail loaded from a URI string, a title, a description and one button
 * styled through applyButtonState. The button's individual setters are private, so
 * applyButtonState, the click listener and the tag are its only outside entry points. The
 * description view is made visible by setDescription, and nothing in this class hides it again.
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.flash.common.DisplayUtils;

public final class ImageTextTwoButtonRow extends LinearLayout implements ButtonStateBinder {

  private final SimpleDraweeView thumbnail;

  private final TextView title;

  private final TextView description;

  private final Button button;

  public ImageTextTwoButtonRow(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(LayoutIds.image_text_two_button, this, true);

    setOrientation(LinearLayout.HORIZONTAL);
    thumbnail = (SimpleDraweeView) findViewById(ViewIds.thumbnail);
    title = (TextView) findViewById(ViewIds.primary_text);
    description = (TextView) findViewById(ViewIds.secondary_text);
    button = (Button) findViewById(ViewIds.primary_button);

    // Adds 8 dp of top padding after inflation, converted to pixels by DisplayUtils.dpToPx; the
    // other sides stay 0.
    setPadding(0, DisplayUtils.dpToPx(8), 0, 0);
  }

  @Override
  protected final LinearLayout.LayoutParams generateDefaultLayoutParams() {
    // Children added without params get full width and the standard item height in whole pixels.
    return new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        getResources().getDimensionPixelOffset(DimenIds.standard_list_item_height));
  }

  public final void setTitle(String title) {
    this.title.setText(title);
  }

  public final void setDescription(String description) {
    this.description.setText(description);
    // Any call makes the description visible, even one with null or an empty string.
    this.description.setVisibility(VISIBLE);
  }

  public final void setButtonClickListener(OnClickListener listener) {
    button.setOnClickListener(listener);
  }

  public final void setButtonTag(Object tag) {
    button.setTag(tag);
  }

  public final void setThumbnail(String uri) {
    // The string is parsed into a Uri, and the drawee loads the image asynchronously.
    thumbnail.setImageURI(uri);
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
    button.setTextColor(getResources().getColor(colorId));
  }

  private void setButtonDrawable(int drawableResId) {
    button.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
  }

  /**
   * The button is disabled before the drawable and color change, and the requested flag is applied
   * last. The final enabled state always matches the argument.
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

}
