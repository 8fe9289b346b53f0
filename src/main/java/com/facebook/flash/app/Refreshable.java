package com.facebook.flash.app;

/**
 * Implemented by classes that can be refreshed.
 */
public interface Refreshable {
  /**
   * Brings the implementer's state up to date.
   */
  void refresh();
}
