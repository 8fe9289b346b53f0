package com.facebook.flash.app.friends;

/**
 * Holds button colors.
 */
public enum FriendButtonColor {
  /**
   * Each value must have a case in every FriendActions style switch, or styling throws.
   */
  GREEN, ORANGE, PURPLE
}
