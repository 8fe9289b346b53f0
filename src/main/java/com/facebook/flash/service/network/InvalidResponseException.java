package com.facebook.flash.service.network;

/**
 * Thrown when the response from the server is not valid.
 */
public class InvalidResponseException extends Exception {
  /**
   * The message is fixed, and no cause or response detail is carried.
   */
  public InvalidResponseException() {
    super("Invalid response from server");
  }
}
