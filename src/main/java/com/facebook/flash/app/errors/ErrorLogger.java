/*
 * logError writes through Logger.error, tagged with the operation and carrying the params map's
 * string form after "Failed ", for example "Failed {id=7}"; a null map prints as "Failed null".
 */
package com.facebook.flash.app.errors;

import com.facebook.debug.log.Logger;
import com.facebook.flash.app.logging.ExceptionLogger;

import java.util.Map;

/**
 * The app's error logger: reports caught exceptions as the ExceptionLogger does, and logs an
 * error of a named operation with the parameters that describe it.
 */
public class ErrorLogger extends ExceptionLogger {
  public void logError(String operation, Throwable cause, Map<String, String> params) {
    Logger.error(operation, "Failed " + params, cause);
  }
}
