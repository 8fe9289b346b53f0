/*
 * Each report becomes one error-level log entry tagged with the category, with a fixed message and
 * the throwable attached.
 */
package com.facebook.flash.app.logging;

import com.facebook.debug.log.Logger;
import com.facebook.flash.app.errorreporting.ErrorReporter;

/**
 * Reports exceptions to the app's log, tagged with their category. Nothing is sent anywhere.
 */
public class ExceptionLogger implements ErrorReporter {
  @Override
  public void report(String category, Throwable t) {
    Logger.error(category, "Reported exception", t);
  }
}
