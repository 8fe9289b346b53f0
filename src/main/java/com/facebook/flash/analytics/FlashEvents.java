/*
 * Defines the analytics event configurations the app logs, each created once during class
 * initialization and shared as a public static final constant. Every config pairs the module
 * "flash" with a short event name through one of two private factories. createEvent calls the
 * two-argument EventConfig.create, while createClientEvent calls the five-argument overload with
 * EventCategory.CLIENT_EVENT. Callers pick a constant rather than building a config, so the short
 * name written here is the one every use of that constant carries.
 */
package com.facebook.flash.analytics;

import com.facebook.analytics2.logger.EventCategory;

/**
 * Static members only; fields initialize in declaration order, and since each initializer calls
 * just a static factory or EventConfig.create, no constant reads another and reordering the
 * constants changes no value.
 */
public final class FlashEvents {

  /**
   * Fixes the module to "flash" and passes the short name unchanged, so createEvent("flash_reg")
   * becomes EventConfig.create("flash", "flash_reg"); the flash_ prefix in short names is written
   * out by each caller, not added here.
   */
  private static com.facebook.analytics2.logger.EventConfig createEvent(String shortName) {
    return com.facebook.analytics2.logger.EventConfig.create("flash", shortName);
  }

  /**
   * Same module and unchanged short name, but through the five-argument overload with false,
   * EventCategory.CLIENT_EVENT and true; editing these arguments changes every constant built by
   * this factory, though not FLASH_FUNNEL_ANALYTICS, which spells the same arguments out inline.
   */
  private static com.facebook.analytics2.logger.EventConfig createClientEvent(String shortName) {
    return com.facebook.analytics2.logger.EventConfig.create("flash", shortName, false, EventCategory.CLIENT_EVENT, true);
  }

  /**
   * Each short name here is the constant's name in lower case, the pattern nearly all constants
   * follow, so a name such as flash_cold_start maps back to FLASH_COLD_START; DEEP_LINK_OPENED and
   * FLASH_FUNNEL_ANALYTICS break it.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_FOREGROUNDED = createEvent("flash_foregrounded");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_BACKGROUNDED = createEvent("flash_backgrounded");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_COLD_START = createEvent("flash_cold_start");
  /**
   * The profiler and duplicate timer configs come from the same factory, so only their short names
   * tell them apart.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_PROFILER_TIMER = createEvent("flash_profiler_timer");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_DUPLICATE_TIMER = createEvent("flash_duplicate_timer");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_FIRST_FRAME_LOADED = createEvent("flash_first_frame_loaded");
  /**
   * Camera load success and activity start are client events, while FLASH_ACTIVITY_STOPPED just
   * below goes through createEvent, so the start and stop of an activity carry different
   * EventConfig arguments.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_CAMERA_LOADED_SUCCESS = createClientEvent("flash_camera_loaded_success");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_ACTIVITY_STARTED = createClientEvent("flash_activity_started");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_ACTIVITY_STOPPED = createEvent("flash_activity_stopped");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_NO_PLAY_SERVICES = createEvent("flash_no_play_services");
  /**
   * The registration entry points are client events: the screen load, both path starts and the
   * Facebook login success and failure, whereas the per-step phone, name and username events after
   * them use createEvent.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_REG_SCREEN_LOADED = createClientEvent("flash_reg_screen_loaded");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_FACEBOOK_REG_STARTED = createClientEvent("flash_facebook_reg_started");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_FACEBOOK_LOGIN_SUCCESS = createClientEvent("flash_facebook_login_success");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_FACEBOOK_REG_FAILED = createClientEvent("flash_facebook_reg_failed");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_SIMPLE_REG_STARTED = createClientEvent("flash_simple_reg_started");
  /**
   * Phone entry, phone verification and username entry each have a paired _failed config;
   * FLASH_INPUT_NAME and FLASH_USERNAME_RECOMMENDED have no failure counterpart.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_INPUT_PHONE = createEvent("flash_input_phone");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_INPUT_PHONE_FAILED = createEvent("flash_input_phone_failed");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_VERIFY_PHONE = createEvent("flash_verify_phone");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_VERIFY_PHONE_FAILED = createEvent("flash_verify_phone_failed");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_INPUT_NAME = createEvent("flash_input_name");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_USERNAME_RECOMMENDED = createEvent("flash_username_recommended");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_INPUT_USERNAME = createEvent("flash_input_username");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_INPUT_USERNAME_FAILED = createEvent("flash_input_username_failed");
  /**
   * The overall registration outcome is the flash_reg, flash_reg_success and flash_reg_failed
   * triple, separate from FLASH_FACEBOOK_REG_FAILED above, which is a client event while these are
   * not.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_REG = createEvent("flash_reg");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_REG_SUCCESS = createEvent("flash_reg_success");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_REG_FAILED = createEvent("flash_reg_failed");
  /**
   * Only the start of login is a client event; the login event and its failure below use
   * createEvent, and there is no FLASH_LOGIN_SUCCESS constant.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_LOGIN_STARTED = createClientEvent("flash_login_started");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_LOGIN = createEvent("flash_login");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_LOGIN_FAILED = createEvent("flash_login_failed");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_DEVICE_INFO = createEvent("flash_device_info");
  /**
   * The short name spells phoneid as one word, exactly as the constant does; a config carries the
   * string, so it must be kept character for character.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_PHONEID_UPDATED = createEvent("flash_phoneid_updated");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MEDIA_SENT = createEvent("flash_media_sent");
  /**
   * Friending, search and friends-loaded events are independent configs; opening, closing and
   * running a search are three separate events rather than one event with a state.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_FRIENDING_EVENT = createEvent("flash_friending_event");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_OPENED_SEARCH_EVENT = createEvent("flash_opened_search_event");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_CLOSED_SEARCH_EVENT = createEvent("flash_closed_search_event");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_SEARCH_EVENT = createEvent("flash_search_event");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_FRIENDS_LOADED = createEvent("flash_friends_loaded");
  /**
   * FLASH_GROUP_CREATION_EVENT is a separate config from the create-group started, success and
   * failed triple further down, so group creation has two sets of names.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_GROUP_CREATION_EVENT = createEvent("flash_group_creation_event");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_ROTATE_CAMERA = createEvent("flash_rotate_camera");
  /**
   * The mask selector uses present-tense open and close names, whereas the sticker picker below
   * uses opened and closed; the short names differ accordingly and are not interchangeable.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_OPEN_MASK_SELECTOR = createEvent("flash_open_mask_selector");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_CLOSE_MASK_SELECTOR = createEvent("flash_close_mask_selector");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MASK_SELECTED = createEvent("flash_mask_selected");
  /**
   * Photo capture has started, taken and failed configs, and a photo taken from the gallery has
   * its own FLASH_GALLERY_PHOTO_TAKEN config instead of reusing FLASH_PHOTO_TAKEN.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_PHOTO_STARTED = createEvent("flash_photo_started");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_PHOTO_TAKEN = createEvent("flash_photo_taken");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_GALLERY_PHOTO_TAKEN = createEvent("flash_gallery_photo_taken");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_PHOTO_FAILED = createEvent("flash_photo_failed");
  /**
   * Video capture has a failure config for each of its two steps, start and complete, so a failure
   * can be logged against the step it occurred in.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_VIDEO_START = createEvent("flash_video_start");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_VIDEO_START_FAILED = createEvent("flash_video_start_failed");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_VIDEO_COMPLETE = createEvent("flash_video_complete");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_VIDEO_COMPLETE_FAILED = createEvent("flash_video_complete_failed");
  /**
   * Post-capture send and the send screen load are separate configs from FLASH_FINISH_SEND and
   * FLASH_MEDIA_SHARED further down.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_POSTCAPTURE_SEND = createEvent("flash_postcapture_send");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_SEND_SCREEN_LOADED = createEvent("flash_send_screen_loaded");
  /**
   * Sticker picker events cover opened, closed, picked and trash, with FLASH_STICKER_TRASH
   * paralleling FLASH_TEXT_TRASH below.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_STICKER_PICKER_OPENED = createEvent("flash_sticker_picker_opened");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_STICKER_PICKER_CLOSED = createEvent("flash_sticker_picker_closed");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_STICKER_PICKED = createEvent("flash_sticker_picked");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_STICKER_TRASH = createEvent("flash_sticker_trash");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_GALLERY_FAILED = createEvent("flash_gallery_failed");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_GALLERY_SUCCESS = createEvent("flash_gallery_success");
  /**
   * Text editing ends in ended or cancelled, spelt with a double l as video preparation does
   * later; the media download events spell canceled with a single l, so short names have to be
   * copied exactly rather than assumed from a pattern.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_TEXT_NEW_EDITOR_ADDED = createEvent("flash_text_new_editor_added");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_TEXT_EDIT_STARTED = createEvent("flash_text_edit_started");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_TEXT_EDIT_ENDED = createEvent("flash_text_edit_ended");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_TEXT_EDIT_CANCELLED = createEvent("flash_text_edit_cancelled");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_TEXT_TRASH = createEvent("flash_text_trash");
  /**
   * Frame and drawing events; drawing has opened, started and removed configs but no closed one,
   * unlike the mask and sticker pickers.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_FRAME_SELECTED = createEvent("flash_frame_selected");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_DRAWING_OPENED = createEvent("flash_drawing_opened");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_DRAWING_STARTED = createEvent("flash_drawing_started");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_DRAWING_REMOVED = createEvent("flash_drawing_removed");
  /**
   * Sharing, send completion, viewing and skipping of media are four separate configs.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MEDIA_SHARED = createEvent("flash_media_shared");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_FINISH_SEND = createEvent("flash_finish_send");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MEDIA_VIEWED = createEvent("flash_media_viewed");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MEDIA_SKIPPED = createEvent("flash_media_skipped");
  /**
   * Two media failure configs, a missing file and a viewer that failed to load, kept apart from
   * the download failures below.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MEDIA_FILE_NOT_FOUND = createEvent("flash_media_file_not_found");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MEDIA_VIEWER_FAILED_TO_LOAD = createEvent("flash_media_viewer_failed_to_load");
  /**
   * Chat screen events; the text send configs a few constants down split plain text messages from
   * text with an attachment.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_CHAT_STARTED = createEvent("flash_chat_started");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_CHAT_MESSAGES_LOADED = createEvent("flash_chat_messages_loaded");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_CHAT_SEARCH_FRIENDS_STARTED = createEvent("flash_chat_search_friends_started");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_CHAT_ENTER_TEXT = createEvent("flash_chat_enter_text");
  /**
   * Inbox events pair a start with a loaded-success config, the same started and loaded_success
   * shape the stories events use just below.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_INBOX_STARTED = createEvent("flash_inbox_started");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_INBOX_MEDIA_REPLAYED = createEvent("flash_inbox_media_replayed");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_INBOX_LOADED_SUCCESS = createEvent("flash_inbox_loaded_success");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MEDIA_OPEN_TTI = createEvent("flash_media_open_tti");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_STORIES_STARTED = createEvent("flash_stories_started");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_STORIES_LOADED_SUCCESS = createEvent("flash_stories_loaded_success");
  /**
   * Sending text without and with an attachment are separate configs, and the chat camera icon
   * click has its own.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_CHAT_SEND_TEXT_MESSAGE = createEvent("flash_chat_send_text_message");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_CHAT_SEND_TEXT_WITH_ATTACHMENT = createEvent("flash_chat_send_text_with_attachment");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_CHAT_CAMERA_ICON_CLICK = createEvent("flash_chat_camera_icon_click");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MESSAGE_OPENED = createEvent("flash_message_opened");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_SCREENSHOT_DETECTED = createEvent("flash_screenshot_detected");
  /**
   * Story actions: deleting, saving to the gallery and expanding the detailed section of my story
   * each have a config.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_STORY_DELETED = createEvent("flash_story_deleted");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_STORY_SAVED_TO_GALLERY = createEvent("flash_story_saved_to_gallery");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_STORY_EXPAND_MY_STORY_DETAILED_SECTION = createEvent("flash_story_expand_my_story_detailed_section");
  /**
   * Navigation has a click config, a general navigation config and a dedicated config for reaching
   * the camera.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_NAVIGATION_CLICK = createEvent("flash_navigation_click");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_NAVIGATION = createEvent("flash_navigation");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_NAVIGATED_TO_CAMERA = createEvent("flash_navigated_to_camera");
  /**
   * Configs for message latencies, media latencies, media reliabilities and media cache
   * statistics, separate from the per-event cache hit and miss configs below.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MSG_LATENCIES = createEvent("flash_msg_latencies");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MEDIA_LATENCIES = createEvent("flash_media_latencies");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MEDIA_RELIABILITIES = createEvent("flash_media_reliabilities");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MEDIA_CACHE_STATISTICS = createEvent("flash_media_cache_statistics");
  /**
   * The three omnistore upload configs use the short-name endings uploading, sending and delete,
   * mixing forms, so they have to be matched exactly.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MEDIA_UPLOAD_OMNISTORE_UPLOADING = createEvent("flash_media_upload_omnistore_uploading");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MEDIA_UPLOAD_OMNISTORE_SENDING = createEvent("flash_media_upload_omnistore_sending");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MEDIA_UPLOAD_OMNISTORE_DELETE = createEvent("flash_media_upload_omnistore_delete");
  /**
   * Upload failure and an uncaught upload exception are separate configs from the omnistore upload
   * events above.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_UPLOAD_FAILED = createEvent("flash_upload_failed");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_UPLOAD_UNCAUGHT_EXCEPTION = createEvent("flash_upload_uncaught_exception");
  /**
   * The scheduled upload job has started, stopped and finished configs, so a stop and a normal
   * finish can be logged apart.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MEDIA_UPLOAD_SCHEDULED_JOB_STARTED = createEvent("flash_media_upload_scheduled_job_started");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MEDIA_UPLOAD_SCHEDULED_JOB_STOPPED = createEvent("flash_media_upload_scheduled_job_stopped");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MEDIA_UPLOAD_SCHEDULED_JOB_FINISHED = createEvent("flash_media_upload_scheduled_job_finished");
  /**
   * Media download has six state configs from requested to failed; canceled here is spelt with one
   * l.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MEDIA_DOWNLOAD_REQUESTED = createEvent("flash_media_download_requested");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MEDIA_DOWNLOAD_STARTED = createEvent("flash_media_download_started");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MEDIA_DOWNLOAD_CANCELED = createEvent("flash_media_download_canceled");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MEDIA_DOWNLOAD_PAUSED = createEvent("flash_media_download_paused");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MEDIA_DOWNLOAD_COMPLETED = createEvent("flash_media_download_completed");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MEDIA_DOWNLOAD_FAILED = createEvent("flash_media_download_failed");
  /**
   * Resolving ids and invalid media data get their own configs outside the download state set.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MEDIA_RESOLVE_IDS = createEvent("flash_media_resolve_ids");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MEDIA_INVALID_DATA = createEvent("flash_media_invalid_data");
  /**
   * Media cache hit and miss are distinct from the Android download on-demand cache hit and miss
   * configs further down; the two pairs have different short names.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MEDIA_CACHE_HIT = createEvent("flash_media_cache_hit");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_MEDIA_CACHE_MISS = createEvent("flash_media_cache_miss");
  /**
   * Asset downloader configs use the asset_downloader prefix, while the manifest, update and task
   * configs near the end use asset_download, so the two groups cannot be matched by one prefix.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_ASSET_DOWNLOADER_START = createEvent("flash_asset_downloader_start");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_ASSET_DOWNLOADER_DISABLED = createEvent("flash_asset_downloader_disabled");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_ASSET_DOWNLOADER_SUCCESS = createEvent("flash_asset_downloader_success");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_APP_UPDATE_SHOWN = createEvent("flash_app_update_shown");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_APP_UPDATE_CLICKED = createEvent("flash_app_update_clicked");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_APP_UPDATE_DISMISSED = createEvent("flash_app_update_dismissed");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_UTM_PARAMS = createEvent("flash_utm_params");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_NETWORK_STATISTICS = createEvent("flash_network_statistics");
  /**
   * FLASH_CRASH is separate from FLASH_CRASH_SOFT_ERROR near the end of the list.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_CRASH = createEvent("flash_crash");
  /**
   * Notification configs cover received, skipped, clicked and dismissed; push token registration
   * below reports success and failure as two configs.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_NOTIFICATION_RECEIVED = createEvent("flash_notification_received");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_NOTIFICATION_SKIPPED = createEvent("flash_notification_skipped");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_NOTIFICATION_CLICKED = createEvent("flash_notification_clicked");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_NOTIFICATION_DISMISSED = createEvent("flash_notification_dismissed");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_PUSH_TOKEN_REGISTRATION_SUCCESS = createEvent("flash_push_token_registration_success");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_PUSH_TOKEN_REGISTRATION_FAILURE = createEvent("flash_push_token_registration_failure");
  /**
   * The last constant built with createClientEvent, so it shares the CLIENT_EVENT arguments of the
   * registration and login-start events.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_PERMISSION = createClientEvent("flash_permission");
  /**
   * Built inline with the same arguments createClientEvent would pass, but its short name
   * funnel_analytics lacks the flash_ prefix the other short names carry and does not mirror the
   * constant's name, so renaming either side leaves the other unchanged.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_FUNNEL_ANALYTICS = com.facebook.analytics2.logger.EventConfig.create("flash", "funnel_analytics", false, EventCategory.CLIENT_EVENT, true);
  public static final com.facebook.analytics2.logger.EventConfig FLASH_BITMAP_WRITE_FAIL = createEvent("flash_bitmap_write_fail");
  /**
   * Bitmap write failure and pushability are standalone configs built with createEvent.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_PUSHABILITY = createEvent("flash_pushability");
  /**
   * The create-group started, success and failed triple, with adding a member and leaving a group
   * as separate configs after it.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_CREATE_GROUP_STARTED = createEvent("flash_create_group_started");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_CREATE_GROUP_SUCCESS = createEvent("flash_create_group_success");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_CREATE_GROUP_FAILED = createEvent("flash_create_group_failed");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_GROUP_ADD_MEMBER = createEvent("flash_group_add_member");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_LEAVE_GROUP = createEvent("flash_leave_group");
  /**
   * Android download configs: on-demand cache hit and miss and cache fetch failure, then the task
   * states, plus cache condition and error.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_ANDROID_DOWNLOAD_ON_DEMAND_CACHE_HIT = createEvent("flash_android_download_on_demand_cache_hit");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_ANDROID_DOWNLOAD_ON_DEMAND_CACHE_MISS = createEvent("flash_android_download_on_demand_cache_miss");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_ANDROID_DOWNLOAD_CACHE_FETCH_FAILED = createEvent("flash_android_download_cache_fetch_failed");
  /**
   * A download task has started, queued, completed, failed, paused and duplicate-found configs;
   * content saved sits between completed and failed as a separate event.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_ANDROID_DOWNLOAD_TASK_STARTED = createEvent("flash_android_download_task_started");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_ANDROID_DOWNLOAD_TASK_QUEUED = createEvent("flash_android_download_task_queued");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_ANDROID_DOWNLOAD_TASK_COMPLETED = createEvent("flash_android_download_task_completed");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_ANDROID_DOWNLOAD_CONTENT_SAVED = createEvent("flash_android_download_content_saved");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_ANDROID_DOWNLOAD_TASK_FAILED = createEvent("flash_android_download_task_failed");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_ANDROID_DOWNLOAD_TASK_PAUSED = createEvent("flash_android_download_task_paused");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_ANDROID_DOWNLOAD_TASK_DUPLICATE_FOUND = createEvent("flash_android_download_task_duplicate_found");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_ANDROID_DOWNLOAD_CACHE_CONDITION = createEvent("flash_android_download_cache_condition");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_ANDROID_DOWNLOAD_CACHE_ERROR = createEvent("flash_android_download_cache_error");
  /**
   * Video preparation ends in ended or cancelled, with the double-l spelling used by text editing.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_VIDEO_PREPARATION_STARTED = createEvent("flash_video_preparation_started");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_VIDEO_PREPARATION_ENDED = createEvent("flash_video_preparation_ended");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_VIDEO_PREPARATION_CANCELLED = createEvent("flash_video_preparation_cancelled");
  /**
   * Invite link fetch reports success and failure as two configs, and an invite deep link has its
   * own config apart from DEEP_LINK_OPENED below.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_FETCH_INVITE_LINK_SUCCESS = createEvent("flash_fetch_invite_link_success");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_FETCH_INVITE_LINK_FAILED = createEvent("flash_fetch_invite_link_failed");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_INVITE_DEEPLINK = createEvent("flash_invite_deeplink");
  /**
   * The constant name drops the FLASH_ prefix that its short name flash_deep_link_opened keeps, so
   * a search for FLASH_DEEP_LINK_OPENED finds nothing.
   */
  public static final com.facebook.analytics2.logger.EventConfig DEEP_LINK_OPENED = createEvent("flash_deep_link_opened");
  /**
   * Thread presence and typing notifications each have sent-for-thread, received-for-thread and
   * error configs, one trio per feature.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_THREAD_PRESENCE_SENT_FOR_THREAD = createEvent("flash_thread_presence_sent_for_thread");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_THREAD_PRESENCE_RECEIVED_FOR_THREAD = createEvent("flash_thread_presence_received_for_thread");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_THREAD_PRESENCE_ERROR = createEvent("flash_thread_presence_error");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_TYPING_NOTIFICATION_SENT_FOR_THREAD = createEvent("flash_typing_notification_sent_for_thread");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_TYPING_NOTIFICATION_RECEIVED_FOR_THREAD = createEvent("flash_typing_notification_received_for_thread");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_TYPING_NOTIFICATION_ERROR = createEvent("flash_typing_notification_error");
  /**
   * Soft-error crashes use their own short name, apart from FLASH_CRASH.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_CRASH_SOFT_ERROR = createEvent("flash_crash_soft_error");
  /**
   * Manifest fetch ends in completed, disabled or failed; the update step that follows has
   * completed and failed but no disabled config.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_ASSET_DOWNLOAD_MANIFEST_FETCH_COMPLETED = createEvent("flash_asset_download_manifest_fetch_completed");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_ASSET_DOWNLOAD_MANIFEST_FETCH_DISABLED = createEvent("flash_asset_download_manifest_fetch_disabled");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_ASSET_DOWNLOAD_MANIFEST_FETCH_FAILED = createEvent("flash_asset_download_manifest_fetch_failed");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_ASSET_DOWNLOAD_UPDATE_COMPLETED = createEvent("flash_asset_download_update_completed");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_ASSET_DOWNLOAD_UPDATE_FAILED = createEvent("flash_asset_download_update_failed");
  /**
   * Asset download task configs distinguish a failed task from a failed cleanup, and removal of
   * unused assets has its own config.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_ASSET_DOWNLOAD_TASK_STARTED = createEvent("flash_asset_download_task_started");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_ASSET_DOWNLOAD_TASK_FAILED = createEvent("flash_asset_download_task_failed");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_ASSET_DOWNLOAD_TASK_CLEANUP_FAILED = createEvent("flash_asset_download_task_cleanup_failed");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_ASSET_DOWNLOAD_UNUSED_ASSETS_REMOVED = createEvent("flash_asset_download_unused_assets_removed");
  /**
   * The download cache configs close the list with exception, eviction and cleared, separate from
   * the Android download cache error and condition configs above.
   */
  public static final com.facebook.analytics2.logger.EventConfig FLASH_DOWNLOAD_CACHE_EXCEPTION = createEvent("flash_download_cache_exception");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_DOWNLOAD_CACHE_EVICTION = createEvent("flash_download_cache_eviction");
  public static final com.facebook.analytics2.logger.EventConfig FLASH_DOWNLOAD_CACHE_CLEARED = createEvent("flash_download_cache_cleared");
}
