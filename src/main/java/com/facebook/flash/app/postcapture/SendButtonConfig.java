/*
 * Gives three MobileConfigParams long values local names for the send button's auto-advance, share
 * and hide-save options.
 */
package com.facebook.flash.app.postcapture;

import com.facebook.mobileconfig.MobileConfigParams;

final class SendButtonConfig {

  public static final long SEND_BUTTON_AUTO_ADVANCE = MobileConfigParams.qe_flash_android_send_button_auto_advance;

  public static final long SEND_BUTTON_SHOW_SHARE = MobileConfigParams.qe_flash_android_send_button_show_share;

  public static final long SEND_BUTTON_HIDE_SAVE = MobileConfigParams.qe_flash_android_send_button_hide_save;
}
