package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.d.a_2;

/**
 * A small replacement for the outside image library's base image view: an ImageView with a
 * hierarchy whose placeholder it shows while it has no picture.
 */
public class DraweeView extends ImageView {
  private a_2 hierarchy = new a_2();
  private boolean hasPicture;

  public DraweeView(Context context) {
    super(context);
  }

  public DraweeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DraweeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public a_2 getHierarchy() {
    return hierarchy;
  }

  /** Sets the hierarchy; its placeholder shows at once when the view has no picture. */
  public void setHierarchy(a_2 hierarchy) {
    this.hierarchy = hierarchy;
    if (!hasPicture) {
      super.setImageDrawable(hierarchy.getPlaceholder());
    }
  }

  /** Shows the picture, or the placeholder when the picture is null. */
  protected final void showPicture(Drawable picture) {
    hasPicture = picture != null;
    super.setImageDrawable(picture != null ? picture : hierarchy.getPlaceholder());
  }
}
