/*
 * The callback a UserSession holds; setListener replaces any earlier one.
 */
package com.facebook.flash.common;

/**
 * Told when the stored session is cleared.
 */
public interface SessionListener {
  void onSessionCleared();
}
