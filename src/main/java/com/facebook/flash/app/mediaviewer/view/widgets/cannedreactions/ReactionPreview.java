/*
 * Builds a centred vertical column of two white TextViews: the reaction text at 64sp above the
 * message_sent string in capitals at 20sp. Each has a translucent shadow.
 */
package com.facebook.flash.app.mediaviewer.view.widgets.cannedreactions;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.StringResourceIds;
import com.facebook.flash.common.DisplayUtils;

/**
 * A non-interactive view showing a sent reaction onscreen.
 */
public final class ReactionPreview extends LinearLayout {

  public ReactionPreview(Context context, String text) {
    super(context);

    final TextView reactionText = new TextView(context);
    reactionText.setText(text);
    // sp units scale with the user's font-size setting.
    reactionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 64);
    reactionText.setTextColor(0xffffffff);
    reactionText.setGravity(Gravity.CENTER);
    reactionText.setShadowLayer(1, 0, 1, 0x66000000);

    final TextView sentText = new TextView(context);
    sentText.setText(StringResourceIds.message_sent);
    sentText.setAllCaps(true);
    // 4dp blur converted to pixels, with no offset, so the shadow surrounds the text evenly.
    sentText.setShadowLayer(DisplayUtils.dpToPixelsFloat(4.0F), 0, 0, 0x66333333);
    sentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
    sentText.setTextColor(0xffffffff);

    setOrientation(LinearLayout.VERTICAL);
    // Centres both lines inside the layout; CannedReactionsWidget adds it with wrap-content size
    // at the centre.
    setGravity(Gravity.CENTER);

    addView(reactionText);
    addView(sentText);
  }
}
