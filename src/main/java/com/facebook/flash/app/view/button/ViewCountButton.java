/*
 * A button whose text and leading emoticon icon share one color, read from the contentColor styled
 * attribute, or 0 when that attribute is absent.
 */
package com.facebook.flash.app.view.button;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.DrawableResources;
import com.facebook.StyleableIds;

public class ViewCountButton extends Button {

  private final int color;

  public ViewCountButton(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ViewCountButton, 0, 0);
    color = a.getColor(StyleableIds.ViewCountButton_contentColor, 0);
    a.recycle();

    Resources resources = getResources();
    // mutate gives this button its own drawable state, so the SRC_ATOP tint does not spread to
    // other users of the same icon resource.
    Drawable iconDrawable = resources.getDrawable(DrawableResources.ic_insert_emoticon_white_18dp).mutate();
    iconDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
    setTextColor(color);
  }
}
