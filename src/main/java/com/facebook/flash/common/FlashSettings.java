package com.facebook.flash.common;

/**
 * The settings the upload queue reads. Bound to AppSettings.
 */
public interface FlashSettings {
  /**
   * Whether low-priority uploads may use mobile data.
   */
  boolean isMobileDataAllowed();
}
