/*
 * Immutable error record whose fields are copied once from an ErrorReportBuilder; callers start
 * with create(category, message), adjust the builder and call build(). Equality compares all six
 * report fields.
 */
package com.facebook.common.error;

import java.util.Arrays;

public final class ErrorReport {

  private final String category;
  private final String message;
  private final Throwable throwable;
  private final boolean loggable;
  private final int samplingRate;
  private final boolean alwaysLog;

  ErrorReport(ErrorReportBuilder builder) {
    this.category = builder.getCategory();
    this.message = builder.getMessage();
    this.throwable = builder.getThrowable();
    this.loggable = builder.isLoggable();
    this.samplingRate = builder.getSamplingRate();
    this.alwaysLog = builder.isAlwaysLog();
    occurrences = 1;
  }

  /**
   * Field for tracking the number of occurrences of this error.
   */
  private int occurrences;

  /**
   * Returns a builder, not a report; its sampling rate stays at the builder default of 1000 unless
   * changed before build().
   */
  public static ErrorReportBuilder create(
      String category,
      String message) {
    return new ErrorReportBuilder()
        .setCategory(category)
        .setMessage(message);
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ErrorReport that = (ErrorReport) o;

    if (loggable != that.loggable) return false;
    if (alwaysLog != that.alwaysLog) return false;
    if (samplingRate != that.samplingRate) return false;
    if (!equal(category, that.category)) return false;
    if (!equal(throwable, that.throwable)) return false;
    if (!equal(message, that.message)) return false;

    return true;
  }

  @Override
  public final int hashCode() {
    // Hashes only category, message, loggable and samplingRate, a subset of what equals compares,
    // so equal reports always share a hash; reports differing only in throwable or alwaysLog get
    // the same hash.
    return hash(category, message, loggable, samplingRate);
  }

  private static boolean equal(Object a, Object b) {
    // Null-safe equality: two nulls are equal, a null and a non-null are not.
    return a == b || (a != null && a.equals(b));
  }

  private static int hash(Object... objects) {
    return Arrays.hashCode(objects);
  }
}
