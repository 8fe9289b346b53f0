/*
 * Mutable, chainable collector for ErrorReport fields: each setter returns the builder so calls
 * can be strung together, and build() hands it to the report constructor, which copies the current
 * values.
 */
package com.facebook.common.error;

public final class ErrorReportBuilder {
  private String category;
  private String message;
  private Throwable throwable;
  private boolean alwaysLog;
  private boolean loggable;
  private int samplingRate;

  /**
   * Package-private, so outside code obtains builders through ErrorReport.create.
   */
  ErrorReportBuilder() {
    samplingRate = 1000;
  }

  public final String getCategory() {
    return category;
  }

  public final ErrorReportBuilder setCategory(String category) {
    this.category = category;
    return this;
  }

  public final String getMessage() {
    return message;
  }

  public final ErrorReportBuilder setMessage(String message) {
    this.message = message;
    return this;
  }

  public final Throwable getThrowable() {
    return throwable;
  }

  public final ErrorReportBuilder setThrowable(Throwable throwable) {
    this.throwable = throwable;
    return this;
  }

  public final boolean isLoggable() {
    return loggable;
  }

  public final int getSamplingRate() {
    return samplingRate;
  }

  public final ErrorReportBuilder setSamplingRate(int samplingRate) {
    this.samplingRate = samplingRate;
    return this;
  }

  public final boolean isAlwaysLog() {
    return alwaysLog;
  }

  /**
   * Each call makes a separate report; changing the builder afterwards does not alter reports
   * already built.
   */
  public final ErrorReport build() {
    return new ErrorReport(this);
  }

}
