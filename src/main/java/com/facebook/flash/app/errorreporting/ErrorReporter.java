/*
 * A single-method reporting contract, which the app binds to ExceptionLogger.
 */
package com.facebook.flash.app.errorreporting;

/**
 * Reports an exception that the app caught and could not handle, under a category naming where
 * it happened.
 */
public interface ErrorReporter {
  void report(String category, Throwable t);
}
