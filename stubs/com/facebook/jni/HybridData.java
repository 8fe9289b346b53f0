package com.facebook.jni;

/**
 * A plain stand-in for the outside JNI peer holder. Native code is not loaded here, so there is
 * no native peer: the holder only records whether it was reset.
 */
public class HybridData {

  private volatile boolean valid = true;

  /** Drops the (absent) native peer; later calls do nothing. */
  public synchronized void resetNative() {
    valid = false;
  }

  public boolean isValid() {
    return valid;
  }
}
