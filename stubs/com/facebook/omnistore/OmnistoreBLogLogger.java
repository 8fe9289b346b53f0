package com.facebook.omnistore;

import com.facebook.debug.log.Logger;

/**
 * Part of a small replacement for the sync store client: writes the store's warnings to the
 * debug log.
 */
public final class OmnistoreBLogLogger {

  void warn(String msg, Throwable t) {
    Logger.warn("Omnistore", msg, t);
  }
}
