/*
 * Republishes one MobileConfigParams long value as SHOULD_UPDATE for this package.
 */
package com.facebook.flash.app.update;

import com.facebook.mobileconfig.MobileConfigParams;

final class FlashUpdateConfigParams {
    public static final long SHOULD_UPDATE = MobileConfigParams.flash_app_update_config_should_update;
}
