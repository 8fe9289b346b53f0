/*
 * Exposes a mobile-config parameter id as a constant, read once when the class initializes.
 */
package com.facebook.flash.app.postcapture.send;

import com.facebook.mobileconfig.MobileConfigParams;

final class InviteLinkConfig {

    public static final long inviteLinkId = MobileConfigParams.flash_aldrin_invite_flash_invite_link;
}
