/*
 * Persists pending notification entries as JSON in a private SharedPreferences file, one string
 * per NotificationType name. addNotification, removeNotification and clearByType each read a
 * category's list, change it in memory and write the whole list back with apply().
 * getNotificationText reads the same list to build a plural summary. Ids come from getTypeIndex,
 * so MESSAGE, STORY and VIEWED_STORY entries share one id per category while other categories get
 * one id per type, and clear2 wipes every stored category.
 */
package com.facebook.flash.app.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.facebook.PluralIds;
import com.facebook.auth.listeners.SessionClearListener;
import com.facebook.debug.log.Logger;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Strings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.inject.Singleton;

@Singleton
@SuppressLint("SharedPreferenceUse")
public class NotificationStore implements SessionClearListener {

  /**
   * Volatile so the unlocked null check in getInstance sees a fully constructed store once another
   * thread has published it.
   */
  private static volatile NotificationStore instance;

  private final SharedPreferences prefs;
  private final ObjectMapper mapper;
  private final Resources res;

  public NotificationStore(
      Context context,
      ObjectMapper mapper) {
    this.prefs = context.getSharedPreferences("Notifications", Context.MODE_PRIVATE);
    this.mapper = mapper;
    this.res = context.getResources();
  }

  public static final NotificationStore getInstance(
      final Injector2 injector) {
    if (instance == null) {
      synchronized (NotificationStore.class) {
        // When ScopeGuard.enter returns null nothing is built, and the current field value,
        // possibly still null, is returned.
        ScopeGuard scope = ScopeGuard.enter(instance, injector);
        if (scope != null) {
          try {
            Injector appInjector = injector.getApplicationInjector();
            instance =
                new NotificationStore(
                    NotificationModule.getContext(appInjector),
                    NotificationModule
                        .getObjectMapper(
                            appInjector));
          } finally {
            scope.exit();
          }
        }
      }
    }
    return instance;
  }

  /**
   * Returns the string to display for the notification given
   */
  public final String getNotificationText(final NotificationType category) {
    final String text;
    // Only the three summary categories get text; TYPING and OTHER return null without reading
    // storage.
    switch (category) {
      case MESSAGE:
      case STORY:
      case VIEWED_STORY:
        text = buildSummary(category);
        break;
      default:
        text = null;
        break;
    }
    return text;
  }

  /**
   * Add notification entry and returns its id
   */
  public final int addNotification(
      final int type,
      final NotificationType category,
      final String text,
      final String key) {
    // The id is computed up front from type and category; if an entry with the same key is already
    // stored, that entry and its id are kept instead.
    NotificationEntry newEntry =
        new NotificationEntry(
            key,
            text,
            type,
            category,
            getTypeIndex(
                type,
                category));

    List<NotificationEntry> entries = readNotifications(category);
    if (entries == null) {
      entries = new ArrayList<>(1);
      entries.add(newEntry);
    } else if (entries.contains(newEntry)) {
      int index = entries.indexOf(newEntry);
      final NotificationEntry currentNotification = entries.get(index);
      currentNotification.count++;
      newEntry = currentNotification;
    } else {
      entries.add(newEntry);
    }

    try {
      String json = mapper.writeValueAsString(entries);
      prefs.edit().putString(category.name(), json).apply();
    } catch (JsonProcessingException e) {
      Logger.log(NotificationStore.class, "Could write Notification", e);
    }

    return newEntry.id;
  }

  /**
   * Remove notification with the given key and returns its id
   */
  public final int removeNotification(final String key) {
    final NotificationType category;
    final int type;
    // Only entries of type 18 are removed, looked up in whichever category NotificationDisplayer
    // maps that type to.
    type = 18;
    category = NotificationDisplayer.getCategory(type);

    final List<NotificationEntry> entries = readNotifications(category);
    // -1 is returned both when the category has no stored list and when no entry matches, and
    // storage is left untouched in both cases.
    if (entries == null) {
      return -1;
    }

    NotificationEntry typingNotification = null;
    for (final NotificationEntry entry : entries) {
      if (entry.key.equals(key) && entry.type == type) {
        typingNotification = entry;
        break;
      }
    }

    if (typingNotification == null) {
      return -1;
    }

    // List.remove matches by key alone; addNotification keeps keys unique within a list, so this
    // removes the entry found above.
    entries.remove(typingNotification);

    try {
      final String json = mapper.writeValueAsString(entries);
      prefs.edit().putString(category.name(), json).apply();
    } catch (JsonProcessingException e) {
      Logger.log(NotificationStore.class, "Could write Notification", e);
    }

    return typingNotification.id;
  }

  /**
   * MESSAGE, STORY and VIEWED_STORY use their ordinal (0, 1, 2) as id; any other category uses
   * OTHER's ordinal 4 plus the type, so type 18 gives 22.
   */
  private static int getTypeIndex(
      final int type,
      final NotificationType category) {
    final int typeIndex;
    switch (category) {
      case MESSAGE:
      case STORY:
      case VIEWED_STORY:
        typeIndex = category.ordinal();
        break;
      default:
        typeIndex =
            NotificationType.OTHER.ordinal()
                + type;
        break;
    }
    return typeIndex;
  }

  /**
   * Joins entry texts with ", " in stored order, adding the count in parentheses for repeated
   * MESSAGE and STORY entries, then fills a plural resource chosen by category. MESSAGE entries
   * alpha (count 3) and beta (count 1) give "alpha (3), beta" with quantity 2.
   */
  private String buildSummary(final NotificationType category) {
    final List<NotificationEntry> entries = readNotifications(category);
    if (entries == null || entries.isEmpty()) {
      return null;
    }

    final StringBuilder namesBuilder = new StringBuilder();
    final int n = entries.size();
    for (int i = 0; i < n; i++) {
      NotificationEntry entry = entries.get(i);
      namesBuilder.append(entry.text);
      if (entry.count > 1
          && (category == NotificationType.MESSAGE
              || category == NotificationType.STORY)) {
        namesBuilder.append(
            " (")
            .append(
                entry.count)
            .append(
                ")");
      }
      if (i != n - 1) {
        namesBuilder.append(", ");
      }
    }
    final String names = namesBuilder.toString();

    final String text;
    switch (category) {
      case MESSAGE:
        // The quantity is the number of distinct entries, not the sum of their counts.
        text =
            res.getQuantityString(
                PluralIds.new_flash,
                entries.size(),
                names);
        break;
      case STORY:
        text =
            res.getQuantityString(
                PluralIds.new_story,
                entries.size(),
                names);
        break;
      case VIEWED_STORY:
        text =
            res.getQuantityString(
                PluralIds.viewed_story,
                entries.size(),
                names);
        break;
      default:
        text = null;
        break;
    }

    return text;
  }

  /**
   * Returns null when the key is missing, empty or holds JSON that fails to parse, and callers
   * treat null as no entries; otherwise a newly deserialized list that can be edited until written
   * back.
   */
  private List<NotificationEntry> readNotifications(NotificationType category) {
    final List<NotificationEntry> entries;
    final String json = prefs.getString(category.name(), null);
    if (Strings.isNullOrEmpty(json)) {
      entries = null;
    } else {
      try {
        entries =
            mapper.readValue(
                json,
                mapper.getTypeFactory().constructCollectionType(
                    List.class,
                    NotificationEntry.class));
      } catch (IOException e) {
        Logger.log(NotificationStore.class, "Could not parse Notification", e);
        // A parse failure makes the category look empty, so a following addNotification starts a
        // new list and overwrites the unreadable string.
        return null;
      }
    }
    return entries;
  }

  private void clearAll() {
    prefs.edit().clear().apply();
  }

  /**
   * Removes every entry of this type from the category NotificationDisplayer maps it to and
   * returns their ids. Null when the category has no entries; an empty list when none match, and
   * the list is still written back.
   */
  public final List<Integer> clearByType(final int type) {
    final NotificationType category = NotificationDisplayer.getCategory(type);
    final List<NotificationEntry> entries = readNotifications(category);

    if (entries == null || entries.isEmpty()) {
      return null;
    }

    final List<Integer> ids = new ArrayList<>();
    final ListIterator<NotificationEntry> iterator = entries.listIterator();
    while (iterator.hasNext()) {
      NotificationEntry entry = iterator.next();
      if (entry.type == type) {
        ids.add(entry.id);
        iterator.remove();
      }
    }

    try {
      String json = mapper.writeValueAsString(entries);
      prefs.edit().putString(category.name(), json).apply();
    } catch (JsonProcessingException e) {
      Logger
          .log(
              NotificationStore.class,
              "Could write Notification",
              e);
    }
    return ids;
  }

  @Override
  public final void clear2() {
    clearAll();
  }
}
