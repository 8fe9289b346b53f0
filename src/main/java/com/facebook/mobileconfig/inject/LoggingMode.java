/*
 * Logging modes stored as codes where adding 128 marks stack capture on top of implicit (1) or
 * manual (2); fromCode maps any other code, including 0 and a bare 128, to DISABLED.
 */
package com.facebook.mobileconfig.inject;

public enum LoggingMode {
  DISABLED(0),
  IMPLICIT(1),
  MANUAL(2),
  IMPLICIT_CAPTURE_STACK(128 + 1),
  MANUAL_CAPTURE_STACK(128 + 2);

  private int mCode;

  private LoggingMode(int code) {
    mCode = code;
  }

  public final int getCode() {
    return mCode;
  }

  public static LoggingMode fromCode(int code) {
    switch (code) {
      case 1:
        return IMPLICIT;
      case 2:
        return MANUAL;
      case 128 + 1:
        return IMPLICIT_CAPTURE_STACK;
      case 128 + 2:
        return MANUAL_CAPTURE_STACK;
      default:
        return DISABLED;
    }
  }
}
