/*
 * A FrameLayout row with a title, a subtitle and an image button; the button is exposed only
 * through its click listener. The text setters replace the displayed strings on each call and keep
 * no other state.
 */
package com.facebook.flash.app.view.list.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.DimenIds;
import com.facebook.LayoutIds;
import com.facebook.ViewIds;

public final class TitleSubtitleRow extends FrameLayout {

  private final TextView title;

  private final TextView subtitle;

  private final ImageButton closeButton;

  public TitleSubtitleRow(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(LayoutIds.title_subtitle_image, this, true);
    title = (TextView) findViewById(ViewIds.title);
    subtitle = (TextView) findViewById(ViewIds.subtitle);
    closeButton = (ImageButton) findViewById(ViewIds.x_out);
  }

  @Override
  protected final FrameLayout.LayoutParams generateDefaultLayoutParams() {
    // The params are FrameLayout.LayoutParams because this row is a FrameLayout. The standard item
    // height is rounded to whole pixels by getDimensionPixelSize.
    return new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        getResources().getDimensionPixelSize(DimenIds.standard_list_item_height));
  }

  public final void setTitle(String title) {
    this.title.setText(title);
  }

  public final void setSubtitle(String subtitle) {
    this.subtitle.setText(subtitle);
  }

  public final void setImageButtonClickListener(OnClickListener listener) {
    // Only the click listener is attached here; the button gets no tag.
    closeButton.setOnClickListener(listener);
  }

}
