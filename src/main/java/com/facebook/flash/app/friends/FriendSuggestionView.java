/*
 * Builds a padded, vertically centered row holding one title text. The row itself does nothing on
 * tap until the caller hands it a listener through setListener.
 */
package com.facebook.flash.app.friends;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ColorIds;
import com.facebook.StringResourceIds;
import com.facebook.flash.common.DisplayUtils;

/**
 * The inbox row that suggests finding friends; a tap goes to adding friends.
 */
public final class FriendSuggestionView extends LinearLayout {

  public FriendSuggestionView(Context context) {
    super(context);
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER_VERTICAL);
    // 16 dp converted to pixels for the current density, used on all four sides.
    int padding = DisplayUtils.dpToPx(16);
    setPadding(padding, padding, padding, padding);

    TextView title = new TextView(context);
    title.setText(StringResourceIds.add_friends_title);
    title.setTextColor(getResources().getColor(ColorIds.flash_plum));
    // A bare number passed to setTextSize is read as scaled pixels, so the title follows the
    // user's font size setting.
    title.setTextSize(16);
    addView(title);
  }

  /**
   * The listener goes on the row itself, so a tap on the padding or the title triggers it; a
   * second call replaces the first.
   */
  public final void setListener(View.OnClickListener listener) {
    setOnClickListener(listener);
  }
}
