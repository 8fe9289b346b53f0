package com.facebook.drawee.d;

/**
 * Part of a small replacement for the outside image view's hierarchy (the obfuscated name the app
 * uses): how the picture is rounded, here just the colour drawn around the round picture.
 */
public class f {
  private int overlayColor;

  /** Sets the colour around the round picture. */
  public final f b(int color) {
    overlayColor = color;
    return this;
  }

  public final int getOverlayColor() {
    return overlayColor;
  }
}
