/*
 * Holds the MobileConfig parameter for Omnistore presence as a long constant.
 */
package com.facebook.flash.app.chat;

import com.facebook.mobileconfig.MobileConfigParams;

final class OmnistorePresenceConfig {
    public static final long omnistorePresenceEnabled =
            MobileConfigParams.mc_android_flash_omnistore_presence_enabled;
}
