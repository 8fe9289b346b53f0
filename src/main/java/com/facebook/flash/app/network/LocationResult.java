/*
 * A flat record Jackson fills through four public string fields; any of them is null when the
 * reply leaves it out, and extra fields are ignored.
 */
package com.facebook.flash.app.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A place found by the location search: its name and where it is.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationResult {
  @JsonProperty("location_name")
  public String locationName;
  @JsonProperty("address")
  public String address;
  @JsonProperty("city")
  public String city;
  @JsonProperty("state")
  public String state;
}
