package com.facebook.flash.common;

/**
 * Where a piece of media is delivered: a direct message or a story.
 */
public enum MediaDestination {
  MESSAGE,
  STORY,
}
