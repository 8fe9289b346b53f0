package com.facebook;

/**
 * A plain stand-in for the outside sign-in SDK's error: why signing in through the other
 * service did not work.
 */
public class o_2 extends RuntimeException {
  public o_2(String message) {
    super(message);
  }
}
