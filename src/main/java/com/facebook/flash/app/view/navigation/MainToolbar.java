/*
 * A Toolbar drawn with a diagonal two-colour gradient taken from the MainScrollingToolbar
 * styleable attributes. setTitleTextColor stores its colour and re-tints the current navigation
 * icon, and setNavigationIcon tints each new icon with the stored colour.
 */
package com.facebook.flash.app.view.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

import com.facebook.StyleableIds;

public class MainToolbar extends Toolbar {
  private int tintColor;

  public MainToolbar(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackground(createBackground(context, attrs));
  }

  /**
   * Public and static, so another view can build the same background. A missing colour attribute
   * defaults to 0.
   */
  public static Drawable createBackground(Context context, AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.MainScrollingToolbar);
    int startColor = a.getColor(StyleableIds.MainScrollingToolbar_startColor, 0);
    int endColor = a.getColor(StyleableIds.MainScrollingToolbar_endColor, 0);
    a.recycle();

    // Gradient goes UL to BR
    return new GradientDrawable(GradientDrawable.Orientation.TL_BR,
        new int[] {startColor, endColor});
  }

  @Override
  public void setTitleTextColor(int color) {
    super.setTitleTextColor(color);
    // Any navigation icon set earlier was tinted with the previous value, so the icon is re-tinted
    // below.
    tintColor = color;
    applyTint(getNavigationIcon());
  }

  @Override
  public void setNavigationIcon(Drawable icon) {
    if (icon != null) {
      // Mutable copy for tinting.
      icon = icon.mutate();
    }
    super.setNavigationIcon(icon);
    applyTint(icon);
  }

  private void applyTint(Drawable icon) {
    if (icon != null) {
      icon.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP));
    }
  }
}
