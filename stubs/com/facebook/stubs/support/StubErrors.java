package com.facebook.stubs.support;

/**
 * A small replacement for the outside helper that makes the error thrown by placeholder methods
 * whose real body is generated elsewhere.
 */
public final class StubErrors {
  private StubErrors() {
  }

  public static UnsupportedOperationException notImplemented() {
    return new UnsupportedOperationException("Placeholder method; it is not called directly");
  }
}
