package com.facebook.analytics2.logger;

/**
 * A small replacement for the outside analytics library's event key: an event named by its
 * module and name.
 */
public class EventKey implements EventType {
  private final String module;
  private final String name;

  protected EventKey(String module, String name) {
    this.module = module;
    this.name = name;
  }

  public static EventKey of(String module, String name) {
    return new EventKey(module, name);
  }

  @Override
  public String getModule() {
    return module;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof EventKey)) {
      return false;
    }
    EventKey key = (EventKey) other;
    return module.equals(key.module) && name.equals(key.name);
  }

  @Override
  public int hashCode() {
    return module.hashCode() * 31 + name.hashCode();
  }

  @Override
  public String toString() {
    return module + ":" + name;
  }
}
