/*
 * Styles a TextView entirely in code: a rounded, translucent black GradientDrawable background,
 * even padding on every side and white centred text.
 */
package com.facebook.flash.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.facebook.flash.common.DisplayUtils;

/**
 * A first-run hint: white text on a rounded dark bubble, shown over the control it explains.
 */
public class TooltipView extends TextView {

  public TooltipView(Context context, AttributeSet attrs) {
    super(context, attrs);
    GradientDrawable bubble = new GradientDrawable();
    bubble.setColor(0xCC000000);
    bubble.setCornerRadius(DisplayUtils.dpToPxFloat(8.0F));
    // Applied after super has read the layout attributes, so these replace any background, padding
    // or text colour set in XML.
    setBackground(bubble);
    int padding = DisplayUtils.dpToPx(8);
    setPadding(padding, padding, padding, padding);
    setTextColor(Color.WHITE);
    setGravity(Gravity.CENTER);
  }
}
