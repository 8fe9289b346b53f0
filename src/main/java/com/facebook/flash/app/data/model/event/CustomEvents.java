/*
 * A holder, never instantiated, for the Jackson-mapped payload classes of custom events.
 * TypingEvent's from is the id that StoryRepository uses to pick the conversation for a typing
 * notice.
 */
package com.facebook.flash.app.data.model.event;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The payloads of the custom event types, one class per FlashCustomEventType.
 */
public final class CustomEvents {

  private CustomEvents() {
  }

  /**
   * TYPING: the user who is typing.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class TypingEvent {
    @JsonProperty("from")
    private String from;

    public String getFrom() {
      return from;
    }
  }
}
