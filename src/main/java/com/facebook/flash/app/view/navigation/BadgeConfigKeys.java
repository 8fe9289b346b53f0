package com.facebook.flash.app.view.navigation;

import com.facebook.mobileconfig.MobileConfigParams;

/**
 * The mobile config parameters of the navigation bar's badges.
 */
final class BadgeConfigKeys {
  /** Whether a badge pulses and sits by its gravity and padding attributes. */
  static final long BADGE_PULSE = MobileConfigParams.flash_badge_config_pulse_enabled;
  /** Whether a badge shows its count. */
  static final long BADGE_SHOW_NUMBER = MobileConfigParams.flash_badge_config_show_number;
}
