/*
 * Builds the white-text hint bubbles shown for captions and frames; both public factories share
 * createNuxView and differ only in the string resource passed.
 */
package com.facebook.flash.app.postcapture;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.facebook.DimenIds;
import com.facebook.DrawableResources;
import com.facebook.StringResourceIds;

public final class NuxViews {

  public static View createCaptionNux(final Context context) {
    return createNuxView(context, StringResourceIds.caption_nux);
  }

  public static View createFramesNux(final Context context) {
    return createNuxView(context, StringResourceIds.frames_nux);
  }

  private static View createNuxView(final Context context, final int stringId) {
    final TextView nux = new TextView(context);
    // Uses the wrap-content params that MediaCanvas exposes, so the bubble sizes itself to its
    // text.
    nux.setLayoutParams(MediaCanvas.wrapContentParams);
    final Resources res = context.getResources();
    // The string is parsed as HTML, so markup in the resource is rendered as styling rather than
    // shown literally.
    nux.setText(Html.fromHtml(res.getString(stringId)));
    nux.setBackground(res.getDrawable(DrawableResources.rounded_rect_nux_background));
    // getDimension already returns pixels, so the size is set in PX units; passing it as SP would
    // scale it a second time.
    nux.setTextSize(
        TypedValue.COMPLEX_UNIT_PX,
        context.getResources().getDimension(DimenIds.nux_text_size));
    nux.setTextColor(Color.WHITE);
    return nux;
  }
}
