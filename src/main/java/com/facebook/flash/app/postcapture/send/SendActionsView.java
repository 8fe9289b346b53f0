/*
 * Inflates a row of save, new-group and share buttons, styles them alike, and forwards each tap to
 * a PositionListener as an index: 0 for save, 1 for new group, 2 for share. Save and share have
 * visibility setters; new group has none.
 */
package com.facebook.flash.app.postcapture.send;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.ColorIds;
import com.facebook.DrawableResources;
import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.flash.common.DisplayUtils;

public class SendActionsView extends LinearLayout {

  /**
   * Pixel sizes are computed once, when the class loads, from dp values.
   */
  private static final int ICON_SIZE = DisplayUtils.dpToPx(20);
  private static final int HORIZONTAL_PADDING = DisplayUtils.dpToPx(8);
  private static final int ICON_PADDING = DisplayUtils.dpToPx(4);

  private PositionListener listener;

  private final Button saveButton;
  private final Button shareButton;

  public SendActionsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Attaches the inflated content to this layout, so the findViewById calls below can find the
    // buttons.
    inflate(context, LayoutIds.send_actions_content, this);
    saveButton = (Button) findViewById(ViewIds.save_button);
    styleButton(saveButton, DrawableResources.ic_save_to_gallery_36, new OnClickListener() {
      @Override
      public final void onClick(View view) {
        notifyAction(0);
      }
    });
    styleButton((Button) findViewById(ViewIds.new_group_button),
        DrawableResources.ic_send_newgroup_white_36, new OnClickListener() {
          @Override
          public final void onClick(View view) {
            notifyAction(1);
          }
        });
    shareButton = (Button) findViewById(ViewIds.share_button);
    styleButton(shareButton, DrawableResources.ic_share_white_36, new OnClickListener() {
      @Override
      public final void onClick(View view) {
        notifyAction(2);
      }
    });
  }

  /**
   * Gives a button the shared background, horizontal padding and blue text, adds a blue-tinted 20
   * dp icon on its left, and sets its click handler.
   */
  private void styleButton(Button button, int drawableId, OnClickListener clickListener) {
    button.setBackgroundResource(DrawableResources.send_action_button_drawable);
    button.setPadding(HORIZONTAL_PADDING, 0, HORIZONTAL_PADDING, 0);
    int textColor =
        getResources().getColor(ColorIds.flash_blue);
    button.setTextColor(textColor);

    Drawable drawable = getResources().getDrawable(drawableId);
    // MULTIPLY tints the icon with the text color, so the icon and the label match.
    drawable.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);
    // setCompoundDrawables draws the icon using the drawable's own bounds, so they must be set
    // first or the icon has no size.
    drawable.setBounds(0, 0, ICON_SIZE, ICON_SIZE);
    button.setCompoundDrawables(drawable, null, null, null);

    button.setOnClickListener(clickListener);
    button.setCompoundDrawablePadding(ICON_PADDING);
  }

  public void setOnSendActionClickedListener(PositionListener listener) {
    this.listener = listener;
  }

  public void setShowSaveButton(boolean show) {
    saveButton.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  public void setShowShareButton(boolean show) {
    shareButton.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  /**
   * Taps made before a listener is set are dropped.
   */
  final void notifyAction(int position) {
    if (listener != null) {
      listener.onIndexChanged(position);
    }
  }
}
