package com.facebook.rebound;

/**
 * A small replacement for the outside spring library's listener base class, for listeners that
 * override only the update call.
 */
public abstract class c_2 implements h {
  @Override
  public void a(e spring) {
  }
}
