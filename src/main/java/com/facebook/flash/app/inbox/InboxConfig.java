/*
 * Exposes a MobileConfigParams value as a constant that inbox code can read.
 */
package com.facebook.flash.app.inbox;

import com.facebook.mobileconfig.MobileConfigParams;

final class InboxConfig {
    public static final long showPymkUniverse
            = MobileConfigParams.qe_flash_inbox_pymk_universe_show_pymk;
}
