/*
 * Geofence rule that passes when the device's last known location lies strictly within radius
 * metres of the configured latitude and longitude.
 */
package com.facebook.flash.app.model.metadata;

import android.location.Location;

import com.facebook.flash.app.location.LocationHelper;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AssetLocationRule implements AssetPassableRule {

  @JsonProperty("lat")
  public float latitude;

  @JsonProperty("long")
  public float longitude;

  public float radius;

  private final Location location;

  {
    // One reusable Location holds the centre point; passed() overwrites its coordinates on each
    // call.
    this.location = new Location("");
  }

  @Override
  public boolean passed() {
    boolean match = false;
    final Location location = LocationHelper.getLastLocation();
    // Without a known device location the rule fails.
    if (location != null) {
      this.location.setLatitude(this.latitude);
      this.location.setLongitude(this.longitude);
      match = location.distanceTo(this.location) < this.radius;
    }
    return match;
  }
}
