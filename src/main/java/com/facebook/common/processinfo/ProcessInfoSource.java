package com.facebook.common.processinfo;

/**
 * Source of information about the current process.
 */
public interface ProcessInfoSource {

  /**
   * Returns information about the current process.
   */
  public ProcessInfo getProcessInfo();

}
