/*
 * Holds the MobileConfig parameter for the typing event rollout as a long constant.
 */
package com.facebook.flash.app.chat;

import com.facebook.mobileconfig.MobileConfigParams;

/*package*/ final class TypingEventConfig {
    public static final long typingEventRolloutEnabled =
            MobileConfigParams.mc_android_flash_typing_event_rollout_enabled;
}
