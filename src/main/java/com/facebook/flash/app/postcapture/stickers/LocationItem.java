/*
 * Immutable title and subtitle pair for one row of location results.
 */
package com.facebook.flash.app.postcapture.stickers;

public final class LocationItem {

  public final String title;
  public final String subtitle;

  public LocationItem(String title, String subtitle) {
    this.title = title;
    this.subtitle = subtitle;
  }
}
