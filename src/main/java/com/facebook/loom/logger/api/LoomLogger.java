/*
 * Records a class-load trace event only when the global flag and trace category 2048 are both on;
 * otherwise it returns -1 without logging.
 */
package com.facebook.loom.logger.api;

import com.facebook.common.annotations.Keep;
import com.facebook.loom.core.TraceEvents;
import com.facebook.loom.logger.ClassLoadLogger;

@Keep
public final class LoomLogger {
  public static volatile boolean enabled = false;

  @Keep
  public static int classLoad(Class<?> classObject) {
    if (enabled && TraceEvents.isEnabled(2048)) {
      return ClassLoadLogger.logClassLoad(
          2048,
          classObject,
          0);
    }

    return -1;
  }
}
