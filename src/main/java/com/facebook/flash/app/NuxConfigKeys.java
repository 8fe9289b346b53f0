/*
 * Copies one MobileConfigParams key into a constant in this package-private class.
 */
package com.facebook.flash.app;

import com.facebook.mobileconfig.MobileConfigParams;

final class NuxConfigKeys {
    public static final long SHOULD_SHOW_NUX = MobileConfigParams.flash_permission_nux_config_should_show_nux;
}
