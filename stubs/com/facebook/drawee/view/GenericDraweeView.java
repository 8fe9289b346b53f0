package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A small replacement for the outside image library's image view with a generic hierarchy.
 */
public class GenericDraweeView extends DraweeView {

  public GenericDraweeView(Context context) {
    super(context);
  }

  public GenericDraweeView(Context context, AttributeSet attrs) {
    // Builds no hierarchy from attrs, unlike Fresco's view.
    super(context, attrs);
  }

  public GenericDraweeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
