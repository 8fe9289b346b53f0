/*
 * Empty ErrorReporter implementation; create() returns a fresh instance on each call.
 */
package com.facebook.common.error;

public class DefaultErrorReporter implements ErrorReporter {

  public static final DefaultErrorReporter create() {
    return new DefaultErrorReporter();
  }

}
