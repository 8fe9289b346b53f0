/*
 * Exposes one MobileConfig parameter id, used to read whether auto-friending is enabled.
 */
package com.facebook.flash.app.settings;

import com.facebook.mobileconfig.MobileConfigParams;

final class AutoFriendingConfig {
    public static final long AUTO_FRIENDING_ENABLED = MobileConfigParams.flash_autofriending_gk_autofriending_enabled;
}
