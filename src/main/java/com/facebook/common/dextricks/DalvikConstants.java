/*
 * Buffer sizes in bytes, so 8 * 1024 * 1024 is 8 MiB.
 */
package com.facebook.common.dextricks;

public class DalvikConstants {

  public static final int FB4A_LINEAR_ALLOC_BUFFER_SIZE = 8 * 1024 * 1024;
  public static final int SAMPLE_APP_LINEAR_ALLOC_BUFFER_SIZE = 4 * 1024 * 1024;
  public static final int MESSENGER_LINEAR_ALLOC_BUFFER_SIZE = 4 * 1024 * 1024;

  /**
   * Not final, unlike the sizes above, so any code can reassign it.
   */
  public static int FB_REDEX_COLD_START_SET_DEX_COUNT = 1000;
}
