/*
 * Carries the title of the place picked in the location search.
 */
package com.facebook.flash.app.postcapture.stickers;

public final class LocationSelectedEvent {

  public final String location;

  public LocationSelectedEvent(String location) {
    this.location = location;
  }
}
