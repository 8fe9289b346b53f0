package com.facebook.analytics2.logger;

/**
 * A small replacement for the outside analytics library's declared event: its key, its category
 * and the two flags the app's event table gives. The stand-in logger records every declared event
 * the same way, and writes the category and the flags along with it.
 */
public class EventConfig extends EventKey {
  private final boolean firstFlag;
  private final EventCategory category;
  private final boolean secondFlag;

  private EventConfig(String module, String name, boolean firstFlag, EventCategory category,
      boolean secondFlag) {
    super(module, name);
    this.firstFlag = firstFlag;
    this.category = category;
    this.secondFlag = secondFlag;
  }

  public static EventConfig create(String module, String name) {
    return new EventConfig(module, name, false, EventCategory.ANALYTICS, false);
  }

  public static EventConfig create(String module, String name, boolean firstFlag,
      EventCategory category, boolean secondFlag) {
    return new EventConfig(module, name, firstFlag, category, secondFlag);
  }

  EventCategory getCategory() {
    return category;
  }

  boolean getFirstFlag() {
    return firstFlag;
  }

  boolean getSecondFlag() {
    return secondFlag;
  }
}
