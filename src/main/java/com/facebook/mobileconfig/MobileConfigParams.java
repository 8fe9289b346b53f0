/*
 * Holds the parameter ids as long constants: 49 configs, indices 0 through 0x30, of which 40 are
 * booleans (type 1, type indices 0 through 0x27) and 9 are longs (type 2, type indices 0 through
 * 8). The config index counts every parameter in declaration order, while each type keeps its own
 * index counter, so an id fixes both the parameter's place in the config list and its place among
 * values of its type.
 */
package com.facebook.mobileconfig;

/**
 * Ids of the mobile config parameters the app reads. Each id packs, as com.facebook.mobileconfig
 * .codec.ParamBits decodes it: the value type in bits 48..53 (1 boolean, 2 long), the config
 * index in bits 32..47, the field index in bits 16..31 and the index among values of its type in
 * bits 0..15. Every parameter is field 0 of its own config; config index i is the i-th parameter
 * below, so a stored config list holds the configs in this order.
 */
public final class MobileConfigParams {

  /**
   * Private so the class, which holds only constants, is never instantiated.
   */
  private MobileConfigParams() {}

  /**
   * 0x2000000000000: type 2 (long), config 0, field 0, long index 0.
   */
  public static final long android_flash_employee_dogfood_schedule_expired_hr = 0x2000000000000L;
  /**
   * 0x2000100000001: type 2, config 1, field 0, long index 1.
   */
  public static final long android_flash_employee_dogfood_schedule_notification_hr = 0x2000100000001L;
  public static final long android_flash_employee_dogfood_schedule_prompt_hr = 0x2000200000002L;
  /**
   * 0x1000300000000: type 1 (boolean), config 3, boolean index 0; the first boolean comes after
   * three longs, so its config index is 3 while its type index starts at 0.
   */
  public static final long flash_aldrin_invite_flash_invite_link = 0x1000300000000L;
  public static final long flash_app_update_config_should_update = 0x1000400000001L;
  /**
   * 0x2000500000003: long, config 5, long index 3; the long counter went unchanged over the
   * booleans at configs 3 and 4.
   */
  public static final long flash_asset_download_experiment_config_duration_min = 0x2000500000003L;
  public static final long flash_asset_download_experiment_config_enabled = 0x1000600000002L;
  public static final long flash_asset_download_experiment_config_qe_synced = 0x1000700000003L;
  public static final long flash_autofriending_gk_autofriending_enabled = 0x1000800000004L;
  public static final long flash_cache_config_use_external_cache = 0x1000900000005L;
  /**
   * 0x2000a00000004: long, config 10, long index 4, the fifth long.
   */
  public static final long flash_disk_space_optimization_config_asset_update_limit_mb = 0x2000a00000004L;
  public static final long flash_disk_space_optimization_config_enabled = 0x1000b00000006L;
  public static final long flash_disk_space_optimization_config_media_prefetch_limit_mb = 0x2000c00000005L;
  public static final long flash_download_config_use_preferred_screen_resolution = 0x1000d00000007L;
  public static final long flash_downloader_config_downloader_enabled = 0x1000e00000008L;
  public static final long flash_downloader_config_enabled = 0x1000f00000009L;
  public static final long flash_downloader_config_enabled_0426 = 0x100100000000aL;
  public static final long flash_downloader_config_max_downloads = 0x2001100000006L;
  public static final long flash_downloader_config_photo_resize_enabled = 0x100120000000bL;
  public static final long flash_encoded_video_config_enabled = 0x100130000000cL;
  public static final long flash_mc_server_video_stitcher_test_use_server_video_stitcher = 0x100140000000dL;
  public static final long flash_mc_server_video_stitcher_use_server_video_stitcher = 0x100150000000eL;
  public static final long flash_media_prefetch_dedup_config_enabled = 0x100160000000fL;
  public static final long flash_media_prefetch_dedup_config_max_times = 0x2001700000007L;
  public static final long flash_native_camera_config_use_native_camera = 0x1001800000010L;
  public static final long flash_omnistore_config_is_e2e_user = 0x1001900000011L;
  public static final long flash_omnistore_config_subscribe_bf_snapshot = 0x1001a00000012L;
  public static final long flash_permission_nux_config_should_show_nux = 0x1001b00000013L;
  /**
   * 0x2001c00000008: long index 8, config 0x1c, the ninth and last long.
   */
  public static final long flash_update_emoji_interval_update_emoji_interval = 0x2001c00000008L;
  public static final long mc_android_flash_mqtt_presence_rollout_enabled = 0x1001d00000014L;
  public static final long mc_android_flash_mqtt_typing_rollout_enabled = 0x1001e00000015L;
  public static final long mc_android_flash_omnistore_presence_enabled = 0x1001f00000016L;
  public static final long mc_android_flash_typing_event_rollout_enabled = 0x1002000000017L;
  public static final long qe_android_flash_add_story_social_context_enabled = 0x1002100000018L;
  public static final long qe_android_flash_prefetch_public_stories_enabled = 0x1002200000019L;
  public static final long qe_android_flash_show_story_tooltip_until_send_enabled = 0x100230000001aL;
  public static final long qe_android_flash_uploader_scheduled_upload_enable_job_scheduler = 0x100240000001bL;
  public static final long qe_flash_android_send_button_auto_advance = 0x100250000001cL;
  public static final long qe_flash_android_send_button_hide_save = 0x100260000001dL;
  public static final long qe_flash_android_send_button_show_share = 0x100270000001eL;
  public static final long qe_flash_inbox_pymk_universe_show_pymk = 0x100280000001fL;
  public static final long qe_flash_public_story_background_universe_show_background = 0x1002900000020L;
  public static final long qe_flash_test_no_replay_disable_replay_state = 0x1002a00000021L;
  public static final long qe_flash_voice_video_message_audio_message_accounts_target = 0x1002b00000022L;
  public static final long qe_flash_voice_video_message_audio_message_country_target = 0x1002c00000023L;
  public static final long qe_flash_voice_video_message_enabled = 0x1002d00000024L;
  public static final long qe_flash_voice_video_message_qe_audio_message = 0x1002e00000025L;
  public static final long flash_badge_config_pulse_enabled = 0x1002f00000026L;
  /**
   * 0x1003000000027: boolean, config 0x30 (48), boolean index 0x27 (39), the last of the 49
   * configs; a parameter appended after it would take config 0x31 and index 0x28 if boolean or 9
   * if long.
   */
  public static final long flash_badge_config_show_number = 0x1003000000027L;
}
