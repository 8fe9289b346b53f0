/*
 * Immutable description of the current process: the full process name plus a ProcessName parsed
 * from the text after the first colon. getCurrent builds and caches one instance from the
 * ActivityThread, and equality, hashing and toString use only the full name.
 */
package com.facebook.common.processinfo;

import com.facebook.common.process.ActivityThreads;

/**
 * Contains information about the current process.
 *
 */
public class ProcessInfo {

  private static volatile ProcessInfo instance;

  private final String processName;
  private final ProcessName name;

  public ProcessInfo() {
    this(null, null);
  }

  private ProcessInfo(
      String processName,
      ProcessName name) {
    this.processName = processName;
    this.name = name;
  }

  private static ProcessInfo fromProcessName(String processName) {
    if (processName == null) {
      return new ProcessInfo(null, null);
    } else {
      // Examples: "com.app:remote" yields name "remote"; "com.app" and "com.app:" (split drops
      // trailing empties) yield "" and thus ProcessName.DEFAULT. parts[1] never contains a colon,
      // so ProcessName.of does not throw here.
      String[] parts = processName.split(":");
      String nameString = parts.length > 1 ? parts[1] : "";
      return new ProcessInfo(
          processName,
          ProcessName.of(nameString));
    }
  }

  public final String getProcessName() {
    return processName;
  }

  public final String getNameString() {
    return name != null ? name.getName() : null;
  }

  public final ProcessName getName() {
    return name;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    ProcessInfo that = (ProcessInfo) o;

    return processName == null ?
        that.processName == null :
        processName.equals(that.processName);
  }

  @Override
  public int hashCode() {
    return processName != null ? processName.hashCode() : 0;
  }

  @Override
  public String toString() {
    return processName != null ? processName : "<unknown>";
  }

  public static ProcessInfo getCurrent() {
    // Caches on first call; later calls return the same object without querying the ActivityThread
    // again.
    if (instance == null) {
      instance = ProcessInfo.fromProcessName(ActivityThreads.getActivityThread().getProcessName());
    }
    return instance;
  }
}
