package com.facebook.flash.app.friends;

import com.facebook.mobileconfig.MobileConfigParams;

/**
 * MobileConfig parameter for the flash invite link.
 */
final class InviteLinkParams {
  /**
   * MobileConfig key read to decide whether the invite link is shown.
   */
  public static final long flashInviteLinkFlag =
      MobileConfigParams.flash_aldrin_invite_flash_invite_link;
}
