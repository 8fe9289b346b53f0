/*
 * A JSON-mapped record of one pending notification; unknown JSON properties are ignored when
 * reading. Equality and hash use only key, so same-key entries count as one in lists whatever
 * their text, type or id.
 */
package com.facebook.flash.app.notification;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationEntry {

  public String key;
  public String text;
  public int type;
  public NotificationType category;
  public int count;
  public int id;

  public NotificationEntry(
      final String key,
      final String text,
      final int type,
      final NotificationType category,
      final int id) {
    this.key = key;
    this.text = text;
    this.type = type;
    this.category = category;
    // Each new entry starts at one occurrence, and NotificationStore increments count when a
    // same-key entry is added again.
    this.count = 1;
    this.id = id;
  }

  public NotificationEntry() {
    // needed for JSON deserialization
  }

  @Override
  public boolean equals(final Object obj) {
    return obj != null
        && obj instanceof NotificationEntry
        && key.equals(
            ((NotificationEntry) obj).key);
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }
}
