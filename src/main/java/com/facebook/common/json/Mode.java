/*
 * Two int mode constants, 1 and 2, with a private array listing both.
 */
package com.facebook.common.json;

public final class Mode {

  public static final int MODE_ONE = 1;
  public static final int MODE_TWO = 2;
  private static final int[] MODES = {MODE_ONE, MODE_TWO};

  protected Mode() {
  }
}
