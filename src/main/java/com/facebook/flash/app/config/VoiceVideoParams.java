package com.facebook.flash.app.config;

import com.facebook.mobileconfig.MobileConfigParams;

/**
 * The MobileConfig parameters used by Voice Video Message experiment.
 */
final class VoiceVideoParams {

  /**
   * See {@link MobileConfigParams#qe_flash_voice_video_message_enabled}
   */
  public static final long enabled =
      MobileConfigParams.qe_flash_voice_video_message_enabled;

  /**
   * See {@link MobileConfigParams#qe_flash_voice_video_message_audio_message_country_target}
   */
  public static final long audioMessageCountryTarget =
      MobileConfigParams.qe_flash_voice_video_message_audio_message_country_target;

  /**
   * See {@link MobileConfigParams#qe_flash_voice_video_message_audio_message_accounts_target}
   */
  public static final long audioMessageAccountsTarget =
      MobileConfigParams.qe_flash_voice_video_message_audio_message_accounts_target;

  /**
   * See {@link MobileConfigParams#qe_flash_voice_video_message_qe_audio_message}
   */
  public static final long qeAudioMessage =
      MobileConfigParams.qe_flash_voice_video_message_qe_audio_message;
}
