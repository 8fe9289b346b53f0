/*
 * Thrown by Crypto's reader when a stream's first byte is not the expected version, an empty
 * stream included.
 */
package com.facebook.crypto.exception;

/**
 * Encrypting or decrypting a stream failed, e.g. the data is not in the expected format.
 */
public class CryptoException extends Exception {
  public CryptoException(String message) {
    super(message);
  }

  public CryptoException(String message, Throwable cause) {
    super(message, cause);
  }
}
