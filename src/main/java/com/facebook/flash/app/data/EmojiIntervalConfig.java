/*
 * Exposes the emoji update interval as a long constant copied from a mobile config parameter.
 */
package com.facebook.flash.app.data;

import com.facebook.mobileconfig.MobileConfigParams;

/** Emoji update interval config */
final class EmojiIntervalConfig {
  public static final long emojiUpdateInterval =
      MobileConfigParams.flash_update_emoji_interval_update_emoji_interval;
}
