/*
 * Immutable pair of color and string resource ids describing one banner look.
 */
package com.facebook.flash.app.view.banner;

final class BannerState {
  public final int color;
  public final int text;

  public BannerState(final int color, final int text) {
    this.color = color;
    this.text = text;
  }
}
