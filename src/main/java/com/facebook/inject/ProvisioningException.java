/*
 * Unchecked, so failures surface through get() and getInstance without throws clauses.
 */
package com.facebook.inject;

/**
 * Thrown when a binding can't provide its value.
 */
public class ProvisioningException extends RuntimeException {
  public ProvisioningException(String message) {
    super(message);
  }

  public ProvisioningException(String message, Throwable cause) {
    super(message, cause);
  }
}
