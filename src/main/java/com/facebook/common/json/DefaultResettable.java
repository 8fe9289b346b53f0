/*
 * Resettable whose reset only assigns Mode.MODE_ONE to a local variable and changes no state.
 */
package com.facebook.common.json;

public class DefaultResettable implements Resettable {
  @Override
  public final void reset() {
    int mode = Mode.MODE_ONE;
  }
}
