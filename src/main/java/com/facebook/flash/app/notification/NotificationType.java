/*
 * Categories whose names key stored lists and whose ordinals form notification ids.
 */
package com.facebook.flash.app.notification;

public enum NotificationType {
  MESSAGE, STORY, VIEWED_STORY, TYPING, OTHER,
}
