/*
 * Places in the app where a friendship action can start.
 */
package com.facebook.flash.common;

/**
 * Where a friendship action started; logged as "how_found".
 */
public enum InboxSource {
  FRIENDS_CENTER,
  STORY_PYMK,
  PROFILE_CARD,
  NUX,
  INBOX_PYMK,
  DEEPLINK_INVITE,
  SEND,
}
