package com.facebook.analytics2.logger;

/**
 * A small replacement for the outside analytics library's default settings. The stand-in logger
 * has one setting: whether it records at all, on by default.
 */
public class DefaultLoggerConfig {
  boolean isEnabled() {
    return true;
  }
}
