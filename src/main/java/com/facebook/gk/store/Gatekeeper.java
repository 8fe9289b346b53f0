package com.facebook.gk.store;

public interface Gatekeeper {

  /** Number of gatekeeper states to keep */
  public int getValue();
}
