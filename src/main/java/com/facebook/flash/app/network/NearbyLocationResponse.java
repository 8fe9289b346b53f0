/*
 * Wraps the locations array as a list of LocationResult; with no locations field the getter
 * returns null, not an empty list.
 */
package com.facebook.flash.app.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Reply of "location_search": the places that match, nearest first.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NearbyLocationResponse {
  @JsonProperty("locations")
  private List<LocationResult> locations;

  public List<LocationResult> getLocations() {
    return locations;
  }
}
