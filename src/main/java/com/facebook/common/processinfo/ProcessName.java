/*
 * Value type for the short process name: never null and never containing a colon, with the empty
 * name always mapped to the shared DEFAULT instance. Equality and hashing follow the string.
 */
package com.facebook.common.processinfo;

/**
 * The process name of a process.
 *
 */
public final class ProcessName {

  public static final ProcessName DEFAULT = new ProcessName("");

  private final String name;

  private ProcessName(String name) {
    if (name == null) {
      throw new IllegalArgumentException("Invalid name");
    }
    if (name.contains(":")) {
      throw new IllegalArgumentException("Invalid name");
    }
    this.name = name;
  }

  /**
   * Null is rejected here and a colon by the constructor, both with IllegalArgumentException.
   */
  public static ProcessName of(String name) {
    if (name == null) {
      throw new IllegalArgumentException("Invalid name");
    }
    if ("".equals(name)) {
      return DEFAULT;
    } else {
      return new ProcessName(name);
    }
  }

  /**
   * Returns the name of the process.
   */
  public final String getName() {
    return name;
  }

  /**
   * Returns the display name of the process.
   */
  public final String getDisplayName() {
    // The empty default name is shown as the "___DEFAULT___" placeholder; any other name is
    // returned unchanged.
    return "".equals(name) ? "___DEFAULT___" : name;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    ProcessName that = (ProcessName) o;

    return name.equals(that.name);
  }

  @Override
  public final int hashCode() {
    return name.hashCode();
  }

  @Override
  public final String toString() {
    return name;
  }

}
