/*
 * Jackson fills both fields from the type and payload properties, ignores any other property and
 * leaves a missing one null. The payload stays a string, so a second parse can pick its class by
 * the type.
 */
package com.facebook.flash.app.data.model.event;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The JSON of a custom event as the events collection holds it: the event type's name and the
 * payload, itself a JSON text whose shape depends on the type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomEvent {
  @JsonProperty("type")
  private String type;

  @JsonProperty("payload")
  private String payload;

  public String getType() {
    return type;
  }

  public String getPayload() {
    return payload;
  }
}
