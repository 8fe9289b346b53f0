/*
 * Single-method contract whose getErrorReporter returns a TriState value, not a reporter instance.
 */
package com.facebook.common.error;

import com.facebook.common.util.TriState;

public interface ErrorReporterSupplier {
  public TriState getErrorReporter();
}
