/*
 * Re-exports one MobileConfigParams long value for the story tooltip-until-send setting.
 */
package com.facebook.flash.app.postcapture;

import com.facebook.mobileconfig.MobileConfigParams;

final class StoryTooltipConfig {

  public static final long STORY_TOOLTIP_UNTIL_SEND_ENABLED = MobileConfigParams.qe_android_flash_show_story_tooltip_until_send_enabled;
}
