package com.facebook.bugreporterlite;

/**
 * A small replacement for the outside bug-report library's failure: the server refused the
 * report.
 */
public final class BugReportException extends Exception {
  public BugReportException(String message) {
    super(message);
  }
}
