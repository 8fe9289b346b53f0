/*
 * A list row that inflates a layout with a profile picture, a title and a block indicator, then
 * passes values straight into those child views. The row keeps no state of its own, so a recycled
 * row shows whatever the last setter calls wrote.
 */
package com.facebook.flash.app.view.list.row;

import android.content.Context;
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

public final class BlockListRow extends LinearLayout {

  private final ProfilePictureDrawee profilePicture;

  private final TextView title;

  private final ImageView blockedButton;

  public BlockListRow(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(LayoutIds.block_list_row, this);
    // These are the row's own params: full width and content height. They are separate from
    // generateDefaultLayoutParams below, which only covers children added to this row without
    // params.
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    setOrientation(LinearLayout.HORIZONTAL);
    profilePicture = (ProfilePictureDrawee) findViewById(ViewIds.profile_pic);
    title = (TextView) findViewById(ViewIds.primary_text);
    blockedButton = (ImageView) findViewById(ViewIds.blocked_button);
  }

  @Override
  protected final LinearLayout.LayoutParams generateDefaultLayoutParams() {
    // Used for children added to this row without their own params, giving them full width and the
    // standard item height. getDimensionPixelOffset truncates the dimension to whole pixels.
    return new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        getResources().getDimensionPixelOffset(DimenIds.standard_list_item_height));
  }

  public final void setTitle(String title) {
    this.title.setText(title);
  }

  public final void setProfilePicture(String pictureUrl, String serializedPictureUri) {
    profilePicture.setPictureFromUrls(pictureUrl, serializedPictureUri);
  }

  /**
   * true shows the red X background and false the empty circle. Each call overwrites the previous
   * drawable, so a recycled row needs an explicit call.
   */
  public final void setBlocked(boolean blocked) {
    blockedButton.setBackgroundResource((blocked) ? DrawableResources.ic_redx_24
        : DrawableResources.empty_option_circle);
  }

}
