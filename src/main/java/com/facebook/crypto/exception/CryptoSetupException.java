/*
 * Wraps GeneralSecurityException from cipher setup, and unreadable stored keys, with a message.
 */
package com.facebook.crypto.exception;

/**
 * The key or the cipher could not be set up.
 */
public class CryptoSetupException extends Exception {
  public CryptoSetupException(String message, Throwable cause) {
    super(message, cause);
  }
}
