/*
 * Process checks that compare the current process name with ProcessName.DEFAULT.
 */
package com.facebook.common.process;

import com.facebook.common.processinfo.ProcessInfo;
import com.facebook.common.processinfo.ProcessName;

/**
 * Process helpers.
 */
public final class ProcessUtil {

  private ProcessUtil() {}

  /**
   * True in the app's main process, the one whose name has no ":suffix". An unknown process name
   * counts as not main.
   */
  public static boolean isMainProcess() {
    // The constant comes first in the equals call, so a null name gives false instead of throwing.
    return ProcessName.DEFAULT.equals(ProcessInfo.getCurrent().getName());
  }
}
