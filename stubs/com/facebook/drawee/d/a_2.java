package com.facebook.drawee.d;

import android.graphics.drawable.Drawable;

/**
 * A small replacement for the outside image view's hierarchy (the obfuscated name the app uses):
 * holds the placeholder drawable that the view shows while it has no picture.
 */
public class a_2 {
  private Drawable placeholder;

  /** Sets the placeholder drawable. */
  public final void b(Drawable drawable) {
    placeholder = drawable;
  }

  public final Drawable getPlaceholder() {
    return placeholder;
  }

  private f roundingParams;

  /** The rounding of the picture; a new one when none is set yet. */
  public final f e() {
    return roundingParams != null ? roundingParams : new f();
  }

  /** Sets the rounding of the picture. */
  public final void a(f params) {
    roundingParams = params;
  }
}
