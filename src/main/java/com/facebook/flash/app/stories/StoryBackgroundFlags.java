/*
 * Holds the config key that controls the unread marker in public story rows.
 */
package com.facebook.flash.app.stories;

import com.facebook.mobileconfig.MobileConfigParams;

final class StoryBackgroundFlags
{
  public static final long showBackgroundFlag = MobileConfigParams.qe_flash_public_story_background_universe_show_background;
}
