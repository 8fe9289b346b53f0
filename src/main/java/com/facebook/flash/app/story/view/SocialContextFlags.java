package com.facebook.flash.app.story.view;

import com.facebook.mobileconfig.MobileConfigParams;

/**
 * QE Flags for the social context feature
 */
final class SocialContextFlags {
  /** Config param for adding social context to stories */
  public static final long SOCIAL_CONTEXT_ENABLED =
      MobileConfigParams.qe_android_flash_add_story_social_context_enabled;
}
