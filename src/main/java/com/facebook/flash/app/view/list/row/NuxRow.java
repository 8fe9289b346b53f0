/*
 * A row that inflates an icon, a title and a message, and sets each from a resource id. The icon
 * is applied as the image view's background, not its image content. No default child params are
 * overridden here, unlike the other rows.
 */
package com.facebook.flash.app.view.list.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.LayoutIds;
import com.facebook.ViewIds;

public final class NuxRow extends LinearLayout {

  private ImageView icon;

  private TextView title;

  private TextView subtitle;

  public NuxRow(Context context) {
    // A null attribute set means no XML attributes are applied to the row itself.
    super(context, null /* no attr set */);

    LayoutInflater.from(context).inflate(LayoutIds.inbox_nux_row_layout, this, true);

    icon = (ImageView) findViewById(ViewIds.nux_icon);
    title = (TextView) findViewById(ViewIds.nux_title);
    subtitle = (TextView) findViewById(ViewIds.nux_message);
  }

  public final void setTitle(int titleId) {
    title.setText(titleId);
  }

  public final void setSubtitle(int subtitleId) {
    subtitle.setText(subtitleId);
  }

  public final void setIcon(int iconId) {
    // iconId is a drawable resource used as the background, so it is drawn behind any image
    // content the view might hold.
    icon.setBackgroundResource(iconId);
  }

}
