package com.facebook.staticdi;

import java.util.HashMap;
import java.util.Map;

/**
 * The ids of the bindings that callers look up by key. Ids 0 to 240 are the cases of
 * StaticDiBindingFactory that build the binding; the keys it has no case for are numbered from
 * 241 on and resolve through the injector.
 */
public final class BindingKeys {
  public static final int FLASH_DATA_MANAGER = 0;
  public static final int flashDataManager = 0;
  public static final int NETWORK_REQUEST_RUNNER = 1;
  public static final int processInfoSource = 2;
  public static final int UPLOADER_PART_DATABASE = 3;
  public static final int CONTACT_CACHE = 4;
  public static final int MEDIA_ANALYTICS_LISTENER = 5;
  public static final int CUSTOM_EVENT_FACTORY = 6;
  public static final int APP_SETTINGS = 7;
  public static final int MASK_MANAGER = 10;
  public static final int PROFILE_PIC_MANAGER = 11;
  public static final int profilePicManager = 11;
  public static final int REGISTRATION_FLOW = 12;
  public static final int PYMK_HELPER_FACTORY = 13;
  public static final int CLOCK = 14;
  public static final int pidProvider = 16;
  public static final int TEXT_FILTER = 17;
  public static final int FLASH_UPLOAD_COORDINATOR = 19;
  public static final int UPLOAD_COORDINATOR = 19;
  public static final int AUTH_SESSION = 20;
  public static final int VIDEO_STITCHING_STATE_MANAGER = 21;
  public static final int SERVER_CONFIG = 22;
  public static final int DEEP_LINK_ROUTER = 23;
  public static final int PROVIDER_KEY_24 = 24;
  public static final int STICKER_LOADER = 25;
  public static final int MODEL_CACHE = 27;
  public static final int BITMAP_LOADER = 28;
  public static final int NETWORK_EXECUTOR = 29;
  public static final int AUDIO_PLAYER = 30;
  public static final int MAIN_EXECUTOR = 33;
  public static final int MAIN_LISTENING_EXECUTOR = 33;
  public static final int VOICE_VIDEO_CONFIG = 38;
  public static final int QUALIFIED_HOLDER = 42;
  public static final int EMOJI_REPOSITORY = 43;
  public static final int FRIEND_SEARCH_CLIENT = 44;
  public static final int FRIEND_PRESENTER_FACTORY = 45;
  public static final int GATEKEEPER_WRITER = 46;
  public static final int MEDIA_DOWNLOAD_DUPLICATE_DETECTOR = 47;
  public static final int INVITE_CONTEXT = 48;
  public static final int ASSET_DOWNLOAD_NETWORK_REQUEST_RUNNER = 49;
  public static final int USER_AGENT_PROVIDER = 52;
  public static final int SHARE_TARGET_CACHE = 53;
  public static final int STORY_REPOSITORY = 54;
  public static final int TEXT_MESSAGE_SENDER = 56;
  public static final int API_RESPONSE_CHECKER = 61;
  public static final int defaultErrorReporter = 62;
  public static final int ASSETS_DOWNLOADER = 64;
  public static final int SEND_ADAPTER = 65;
  public static final int BACKGROUND_EXECUTOR = 67;
  public static final int BACKGROUND_LISTENING_EXECUTOR = 67;
  public static final int EXECUTOR_SERVICE = 67;
  public static final int UPLOAD_JOB_SCHEDULER = 68;
  public static final int ALDRIN_CONTROLLER = 69;
  public static final int STORY_CHANNEL_STORE = 70;
  public static final int AUTH_REPOSITORY = 71;
  public static final int FOREGROUND_TRACKER = 72;
  public static final int ASSET_DOWNLOAD_COORDINATOR = 73;
  public static final int AVATAR_COLORS = 74;
  public static final int SHARED_PREFERENCES = 75;
  public static final int MEDIA_DOWNLOAD_COORDINATOR = 77;
  public static final int OMNISTORE_DELTA_HANDLER = 78;
  public static final int MANAGER = 79;
  public static final int MOBILE_CONFIG = 79;
  public static final int SHADOW_CONFIG_READER = 79;
  public static final int MASK_INSTALLER = 80;
  public static final int EDIT_GROUP_TITLE_CONTROLLER = 81;
  public static final int CAMERA_BADGE_LOGGER = 82;
  public static final int MEDIA_VIEWER_CACHE = 83;
  public static final int mediaViewerCache = 83;
  public static final int PROVIDER_KEY_84 = 84;
  public static final int LOGIN_NAVIGATOR = 85;
  public static final int INVITE_LINK_CLIENT = 86;
  public static final int INBOX_ADAPTER_FACTORY = 87;
  public static final int UPLOAD_TASK = 88;
  public static final int OBJECT_MAPPER = 89;
  public static final int FLASH_ASSET_DOWNLOADER = 90;
  public static final int FLASH_DATABASE = 91;
  public static final int VOICE_CONTROLLER = 92;
  public static final int UPLOADER_LOCAL_DB_HELPER = 93;
  public static final int PROVIDER_KEY_94 = 94;
  public static final int ASSET_DOWNLOAD_MANIFEST_FETCHER = 95;
  public static final int MESSAGING_CLIENT = 96;
  public static final int MEDIA_DOWNLOAD_MANAGER = 97;
  public static final int DEEPLINK_HANDLER = 98;
  public static final int FRAME_MANAGER = 99;
  public static final int ANALYTICS_LOGGER = 100;
  public static final int FLASH_ANALYTICS_LOGGER = 100;
  public static final int NETWORK_STATISTICS_UPLOAD_TASK = 101;
  public static final int SESSION_TRACKER = 102;
  public static final int NOTIFICATION_STORE = 103;
  public static final int FLASH_MQTT_CLIENT = 104;
  public static final int MQTT_CLIENT = 104;
  public static final int FLASH_MEDIA_UPLOADER = 105;
  public static final int DELEGATING_MOBILE_CONFIG_MANAGER_HOLDER = 106;
  public static final int HOLDER = 106;
  public static final int FRIENDS_LIST_ADAPTER_FACTORY = 107;
  public static final int MEDIA_CACHE = 109;
  public static final int PRESENCE_SERVICE = 111;
  public static final int PROVIDER_KEY_113 = 113;
  public static final int TEXT_FILTER_WATCHER_PROVIDER = 115;
  public static final int textFilterWatcherProvider = 115;
  public static final int GALLERY_LOADER = 117;
  public static final int PROVIDER_KEY_118 = 118;
  public static final int BUG_REPORT_MANAGER = 119;
  public static final int DOWNLOAD_DISK_CACHE_MANAGER = 120;
  public static final int DOWNLOADER_CONFIG = 121;
  public static final int GATEKEEPER_STORE = 122;
  public static final int ASSETS_DOWNLOAD_JOB = 123;
  public static final int FLASH_UPDATE_MANAGER = 124;
  public static final int UPDATE_MANAGER = 124;
  public static final int PUSH_TOKEN_REGISTRAR = 125;
  public static final int ASSET_DOWNLOAD_DISK_STORAGE_CLEANER = 126;
  public static final int CAMERA_VIEW = 127;
  public static final int FILE_CLEANUP = 128;
  public static final int OK_HTTP_REQUEST_EXECUTOR = 130;
  public static final int PREFETCH_DEDUP_CONFIG = 131;
  public static final int SCREENSHOT_OBSERVER = 132;
  public static final int FRIENDS_ADAPTER = 133;
  public static final int MAIN_EXECUTOR_SERVICE = 134;
  public static final int CONTACTS_STORE = 136;
  public static final int IMAGE_PIPELINE = 137;
  public static final int FLASH_CONTROLLER_PROVIDER = 139;
  public static final int PACKAGE_MANAGER = 142;
  public static final int packageManagerKey = 142;
  public static final int MEDIA_MANAGER_DATABASE = 143;
  public static final int LOGIN_EVENT_LOGGER = 144;
  public static final int LAZY_STORY_STORE = 145;
  public static final int THREAD_MANAGER = 145;
  public static final int threadManager = 145;
  public static final int NUX_MANAGER = 146;
  public static final int FRIEND_ROW_ADAPTER_FACTORY = 147;
  public static final int STORY_ADAPTER_FACTORY = 148;
  public static final int CONTACT_UPLOADER = 149;
  public static final int RELIABILITY_LOGGER = 150;
  public static final int SOUND_PLAYER = 152;
  public static final int GATEKEEPER = 155;
  public static final int OK_TIGON_SERVICE_HOLDER = 157;
  public static final int DATA_CLEANUP_JOB = 158;
  public static final int EVENT_MANAGER = 159;
  public static final int PROFILE_PIC_RESOLVER = 160;
  public static final int CONNECTIVITY_MONITOR = 162;
  public static final int SNACKBAR_MANAGER = 163;
  public static final int GROUP_CACHE = 165;
  public static final int OMNISTORE_CLEANUP_JOB = 166;
  public static final int CAMERA_CONTROLLER = 168;
  public static final int DOWNLOAD_DISK_CACHE_LOGGER = 169;
  public static final int MOBILE_CONFIG_UPDATER = 170;
  public static final int MEDIA_STORE = 171;
  public static final int BLOCKED_USERS_ADAPTER = 174;
  public static final int HTTP_CLIENT = 175;
  public static final int NETWORK_STATE = 176;
  public static final int SCHEDULED_JOBS = 177;
  public static final int UPLOAD_RUNNABLE = 178;
  public static final int MAIN_THREAD_EXECUTOR = 179;
  public static final int DOWNLOAD_CONNECTION_CREATOR = 180;
  public static final int PROVIDER_KEY_181 = 181;
  public static final int FRIENDS_ADAPTER_FACTORY = 182;
  public static final int PROFILE_PIC_UPDATER = 184;
  public static final int CONNECTIVITY_BANNER_MANAGER = 185;
  public static final int PLAY_SERVICES_CHECKER = 187;
  public static final int ITEM_ADAPTER = 189;
  public static final int NOTIFICATION_DISPLAYER = 192;
  public static final int CONNECTION_POOL = 193;
  public static final int STORY_HEADER_ADAPTER_FACTORY = 194;
  public static final int INBOX_ADAPTER = 197;
  public static final int VIDEO_STITCHER_CONFIG = 199;
  public static final int DOWNLOAD_ANALYTICS_LOGGER = 200;
  public static final int PROVIDER_KEY_202 = 202;
  public static final int UPDATE_CHECK_JOB = 204;
  public static final int CONTEXT = 207;
  public static final int context = 207;
  public static final int contextKey = 207;
  public static final int ASSET_DOWNLOADER = 209;
  public static final int MOBILE_CONFIG_MANAGER = 211;
  public static final int PROFILE_CARD = 212;
  public static final int MAIN_SCHEDULED_EXECUTOR = 213;
  public static final int MAIN_THREAD_SCHEDULED_EXECUTOR = 213;
  public static final int MAIN_THREAD_SCHEDULER = 213;
  public static final int CONTACT_REPOSITORY = 214;
  public static final int GROUP_MANAGER = 216;
  public static final int DUPLICATE_DOWNLOAD_CLEANUP_JOB = 217;
  public static final int OMNISTORE_MANAGER = 219;
  public static final int TYPING_SERVICE = 221;
  public static final int MESSAGE_DOWNLOAD_PREFETCHER = 222;
  public static final int BACKGROUND_EXECUTOR_SERVICE = 223;
  public static final int LISTENING_EXECUTOR_SERVICE = 223;
  public static final int FRIENDSHIP_ACTIONS = 225;
  public static final int UPDATE_NOTIFIER = 226;
  public static final int DISK_SPACE_CONFIG = 228;
  public static final int PROFILE_PIC_URL_CACHE = 229;
  public static final int PROVIDER_KEY_231 = 231;
  public static final int MESSAGE_CACHE = 234;
  public static final int MEDIA_UPLOADER = 235;
  public static final int CONTACT_MANAGER = 236;
  public static final int CONTACTS_DATABASE = 237;
  public static final int CHAT_SESSION = 238;
  public static final int PROVIDER_KEY_239 = 239;
  public static final int ANALYTICS_MANAGER = 241;
  public static final int APP_CONFIG = 242;
  public static final int APP_SCHEDULED_EXECUTOR = 243;
  public static final int BUILD_INFO = 244;
  public static final int COMMON = 245;
  public static final int COMMON_SERVICE = 246;
  public static final int DEFAULT_BACKGROUND_EXECUTOR_SERVICE = 247;
  public static final int DEVICE_INFO = 248;
  public static final int ERROR_LOGGER = 249;
  public static final int EXCEPTION_LOGGER = 250;
  public static final int FEATURE_FLAGS = 251;
  public static final int FLASH_CLOCK = 252;
  public static final int FLASH_CONFIG = 253;
  public static final int FLASH_LOGGER = 254;
  public static final int FLASH_NOTIFICATION_SERVICE = 255;
  public static final int FLASH_SETTINGS = 256;
  public static final int FLASH_URLS = 257;
  public static final int FLASH_USER_SESSION = 258;
  public static final int FRIEND_ITEM_HTTP_CLIENT = 259;
  public static final int INBOX_CONTROLLER = 260;
  public static final int LIBRARY_COMPONENT = 261;
  public static final int LITE_COMPONENT = 262;
  public static final int MEDIA_REPOSITORY = 263;
  public static final int MOBILE_CONFIG_FACTORY = 264;
  public static final int MQTT_TOPIC_LIST_PROVIDERS = 265;
  public static final int NETWORK_STATISTICS = 266;
  public static final int NOTIFIER_SET = 267;
  public static final int OPERATIONS_ENGINE = 268;
  public static final int RUNNING_ACTIVITIES_MANAGER = 269;
  public static final int SECONDARY_EXECUTOR = 270;
  public static final int SHARE_CONFIG = 271;
  public static final int STORY_CACHE = 272;
  public static final int TEXT_FORMATTER = 273;
  public static final int THREAD_CACHE = 274;
  public static final int TIME_SOURCE = 275;
  public static final int TRACKING_CLIENT = 276;
  public static final int UPDATE_HELPER = 277;
  public static final int USER_INFO = 278;
  public static final int XANALYTICS = 279;
  public static final int XANALYTICS_PROVIDER = 280;
  public static final int activityManager = 281;
  public static final int viewerContextId = 282;
  public static final int alternateViewerContextId = 283;

  /**
   * Ids below this one are built by the static binding table.
   */
  public static final int STATIC_BINDING_COUNT = 241;

  /**
   * For each key: its id, the bound type, its qualifier, whether the binding is a set, and whether
   * the injector takes that type from the static binding table when static DI is on (only where
   * the table's case builds that very type).
   */
  private static final Object[] KEY_TYPES = {
      FLASH_DATA_MANAGER, "com.facebook.flash.app.data.FlashDataManager", null, false, true,
      flashDataManager, "com.facebook.flash.app.data.FlashDataManager", null, false, true,
      NETWORK_REQUEST_RUNNER, "com.facebook.flash.app.network.download.NetworkRequestRunner", null, false, true,
      processInfoSource, "com.facebook.common.processinfo.ProcessInfoSource", null, false, false,
      UPLOADER_PART_DATABASE, "com.facebook.flash.service.database.UploaderPartDatabase", null, false, true,
      CONTACT_CACHE, "com.facebook.flash.omnistore.cache.ContactCache", null, false, true,
      MEDIA_ANALYTICS_LISTENER, "com.facebook.flash.analytics.MediaAnalyticsListener", null, false, true,
      CUSTOM_EVENT_FACTORY, "com.facebook.flash.app.data.model.event.CustomEventFactory", null, false, true,
      APP_SETTINGS, "com.facebook.flash.common.AppSettings", null, false, true,
      MASK_MANAGER, "com.facebook.flash.app.model.mask.MaskManager", null, false, true,
      PROFILE_PIC_MANAGER, "com.facebook.flash.app.profile.ProfilePicManager", null, false, true,
      profilePicManager, "com.facebook.flash.app.profile.ProfilePicManager", null, false, true,
      REGISTRATION_FLOW, "com.facebook.flash.app.login.RegistrationFlow", null, false, true,
      PYMK_HELPER_FACTORY, "com.facebook.flash.app.friends.PymkHelperFactory", null, false, true,
      CLOCK, "com.facebook.common.time.Clock", null, false, true,
      pidProvider, "java.lang.Integer", "com.facebook.common.processinfo.PidQualifier", false, false,
      TEXT_FILTER, "com.facebook.flash.app.chat.injection.TextFilter", null, false, true,
      FLASH_UPLOAD_COORDINATOR, "com.facebook.flash.app.media.upload.FlashUploadCoordinator", null, false, true,
      UPLOAD_COORDINATOR, "com.facebook.flash.app.media.upload.FlashUploadCoordinator", null, false, true,
      AUTH_SESSION, "com.facebook.flash.common.AuthSession", null, false, true,
      VIDEO_STITCHING_STATE_MANAGER, "com.facebook.flash.app.postcapture.VideoStitchingStateManager", null, false, true,
      SERVER_CONFIG, "com.facebook.flash.app.config.ServerConfig", null, false, false,
      DEEP_LINK_ROUTER, "com.facebook.flash.app.DeepLinkRouter", null, false, true,
      STICKER_LOADER, "com.facebook.flash.app.model.stickers.StickerLoader", null, false, true,
      MODEL_CACHE, "com.facebook.flash.app.data.ModelCache", null, false, true,
      BITMAP_LOADER, "com.facebook.flash.app.camera.capture.controller.BitmapLoader", null, false, true,
      NETWORK_EXECUTOR, "com.facebook.flash.service.network.NetworkExecutor", null, false, true,
      AUDIO_PLAYER, "com.facebook.flash.app.chat.audio.AudioPlayer", null, false, true,
      MAIN_EXECUTOR, "java.util.concurrent.ExecutorService", "com.facebook.flash.app.concurrent.MainThread", false, false,
      MAIN_LISTENING_EXECUTOR, "com.google.common.util.concurrent.ListeningExecutorService", "com.facebook.flash.app.concurrent.MainThread", false, false,
      VOICE_VIDEO_CONFIG, "com.facebook.flash.app.config.VoiceVideoConfig", null, false, true,
      QUALIFIED_HOLDER, "com.facebook.mobileconfig.inject.DelegatingMobileConfigManagerHolder", "com.facebook.mobileconfig.inject.MobileConfigQualifier", false, false,
      EMOJI_REPOSITORY, "com.facebook.flash.app.data.EmojiRepository", null, false, true,
      FRIEND_SEARCH_CLIENT, "com.facebook.flash.app.friends.FriendSearchClient", null, false, true,
      FRIEND_PRESENTER_FACTORY, "com.facebook.flash.app.friends.FriendPresenterFactory", null, false, true,
      GATEKEEPER_WRITER, "com.facebook.gk.store.GatekeeperWriter", "com.facebook.gk.sessionless.GatekeeperQualifier", false, false,
      MEDIA_DOWNLOAD_DUPLICATE_DETECTOR, "com.facebook.flash.app.network.download.MediaDownloadDuplicateDetector", null, false, true,
      INVITE_CONTEXT, "com.facebook.flash.app.invite.invitesection.InviteContext", null, false, true,
      ASSET_DOWNLOAD_NETWORK_REQUEST_RUNNER, "com.facebook.flash.app.network.download.AssetDownloadNetworkRequestRunner", null, false, true,
      USER_AGENT_PROVIDER, "com.facebook.flash.app.config.ServerConfig", null, false, false,
      SHARE_TARGET_CACHE, "com.facebook.flash.app.invite.ShareTargetCache", null, false, true,
      STORY_REPOSITORY, "com.facebook.flash.app.data.cache.StoryRepository", null, false, true,
      TEXT_MESSAGE_SENDER, "com.facebook.flash.app.chat.text.TextMessageSender", null, false, true,
      API_RESPONSE_CHECKER, "com.facebook.flash.service.network.ApiResponseChecker", null, false, true,
      defaultErrorReporter, "com.facebook.common.error.DefaultErrorReporter", null, false, true,
      ASSETS_DOWNLOADER, "com.facebook.flash.service.network.AssetsDownloader", null, false, true,
      SEND_ADAPTER, "com.facebook.flash.app.postcapture.send.SendAdapter", null, false, true,
      BACKGROUND_EXECUTOR, "java.util.concurrent.ExecutorService", "com.facebook.flash.app.concurrent.BackgroundExecutor", false, false,
      BACKGROUND_LISTENING_EXECUTOR, "com.google.common.util.concurrent.ListeningExecutorService", "com.facebook.flash.app.concurrent.BackgroundExecutor", false, false,
      EXECUTOR_SERVICE, "java.util.concurrent.ExecutorService", "com.facebook.flash.app.concurrent.BackgroundExecutor", false, false,
      UPLOAD_JOB_SCHEDULER, "com.facebook.flash.app.media.upload.job.scheduler.UploadJobScheduler", null, false, true,
      ALDRIN_CONTROLLER, "com.facebook.flash.app.aldrin.AldrinController", null, false, true,
      STORY_CHANNEL_STORE, "com.facebook.flash.app.storychannels.StoryChannelStore", null, false, true,
      AUTH_REPOSITORY, "com.facebook.flash.app.login.AuthRepository", null, false, true,
      FOREGROUND_TRACKER, "com.facebook.flash.app.foreground.ForegroundTracker", null, false, true,
      ASSET_DOWNLOAD_COORDINATOR, "com.facebook.flash.app.network.download.AssetDownloadCoordinator", null, false, true,
      AVATAR_COLORS, "com.facebook.flash.app.chat.editgroup.AvatarColors", null, false, true,
      SHARED_PREFERENCES, "android.content.SharedPreferences", null, false, false,
      MEDIA_DOWNLOAD_COORDINATOR, "com.facebook.flash.app.network.download.MediaDownloadCoordinator", null, false, true,
      OMNISTORE_DELTA_HANDLER, "com.facebook.flash.omnistore.OmnistoreDeltaHandler", null, false, true,
      MANAGER, "com.facebook.mobileconfig.inject.ShadowConfigReader", null, false, false,
      MOBILE_CONFIG, "com.facebook.mobileconfig.inject.ShadowConfigReader", null, false, false,
      SHADOW_CONFIG_READER, "com.facebook.mobileconfig.inject.ShadowConfigReader", null, false, false,
      MASK_INSTALLER, "com.facebook.flash.app.model.mask.MaskInstaller", null, false, true,
      EDIT_GROUP_TITLE_CONTROLLER, "com.facebook.flash.app.chat.participants.title.EditGroupTitleController", null, false, true,
      CAMERA_BADGE_LOGGER, "com.facebook.flash.app.camera.CameraBadgeLogger", null, false, true,
      MEDIA_VIEWER_CACHE, "com.facebook.flash.app.mediaviewer.MediaViewerCache", null, false, true,
      mediaViewerCache, "com.facebook.flash.app.mediaviewer.MediaViewerCache", null, false, true,
      LOGIN_NAVIGATOR, "com.facebook.flash.app.login.LoginNavigator", null, false, true,
      INVITE_LINK_CLIENT, "com.facebook.flash.app.invite.InviteLinkClient", null, false, true,
      INBOX_ADAPTER_FACTORY, "com.facebook.flash.app.inbox.InboxAdapterFactory", null, false, true,
      UPLOAD_TASK, "com.facebook.flash.analytics.UploadTask", null, false, true,
      OBJECT_MAPPER, "com.fasterxml.jackson.databind.ObjectMapper", null, false, false,
      FLASH_ASSET_DOWNLOADER, "com.facebook.flash.app.network.download.FlashAssetDownloader", null, false, true,
      FLASH_DATABASE, "com.facebook.flash.service.database.FlashDatabase", null, false, true,
      VOICE_CONTROLLER, "com.facebook.flash.app.chat.audio.VoiceController", null, false, true,
      UPLOADER_LOCAL_DB_HELPER, "com.facebook.flash.app.media.upload.UploaderLocalDbHelper", null, false, true,
      ASSET_DOWNLOAD_MANIFEST_FETCHER, "com.facebook.flash.app.network.download.AssetDownloadManifestFetcher", null, false, true,
      MESSAGING_CLIENT, "com.facebook.flash.omnistore.messaging.MessagingClient", null, false, true,
      MEDIA_DOWNLOAD_MANAGER, "com.facebook.flash.service.network.download.MediaDownloadManager", null, false, true,
      DEEPLINK_HANDLER, "com.facebook.flash.app.deeplink.DeeplinkHandler", null, false, true,
      FRAME_MANAGER, "com.facebook.flash.app.model.frame.FrameManager", null, false, true,
      ANALYTICS_LOGGER, "com.facebook.flash.analytics.FlashAnalyticsLogger", null, false, true,
      FLASH_ANALYTICS_LOGGER, "com.facebook.flash.analytics.FlashAnalyticsLogger", null, false, true,
      NETWORK_STATISTICS_UPLOAD_TASK, "com.facebook.flash.service.network.NetworkStatisticsUploadScheduledTask", null, false, true,
      SESSION_TRACKER, "com.facebook.flash.analytics.SessionTracker", null, false, true,
      NOTIFICATION_STORE, "com.facebook.flash.app.notification.NotificationStore", null, false, true,
      FLASH_MQTT_CLIENT, "com.facebook.flash.service.mqtt.FlashMqttClient", null, false, true,
      MQTT_CLIENT, "com.facebook.flash.service.mqtt.FlashMqttClient", null, false, true,
      FLASH_MEDIA_UPLOADER, "com.facebook.flash.app.media.upload.FlashMediaUploader", null, false, true,
      DELEGATING_MOBILE_CONFIG_MANAGER_HOLDER, "com.facebook.mobileconfig.inject.DelegatingMobileConfigManagerHolder", null, false, false,
      HOLDER, "com.facebook.mobileconfig.inject.DelegatingMobileConfigManagerHolder", null, false, false,
      FRIENDS_LIST_ADAPTER_FACTORY, "com.facebook.flash.app.friends.FriendsListAdapterFactory", null, false, true,
      MEDIA_CACHE, "com.facebook.flash.service.network.MediaCache", null, false, true,
      PRESENCE_SERVICE, "com.facebook.flash.app.mqtt.PresenceService", null, false, false,
      TEXT_FILTER_WATCHER_PROVIDER, "com.facebook.flash.app.chat.text.TextFilterWatcherProvider", null, false, true,
      textFilterWatcherProvider, "com.facebook.flash.app.chat.text.TextFilterWatcherProvider", null, false, true,
      GALLERY_LOADER, "com.facebook.flash.app.camera.gallery.GalleryLoader", null, false, true,
      BUG_REPORT_MANAGER, "com.facebook.flash.app.bugreporter.BugReportManager", null, false, true,
      DOWNLOAD_DISK_CACHE_MANAGER, "com.facebook.flash.service.network.DownloadDiskCacheManager", null, false, true,
      DOWNLOADER_CONFIG, "com.facebook.flash.app.config.DownloaderConfig", null, false, true,
      GATEKEEPER_STORE, "com.facebook.gk.store.GatekeeperStore", "com.facebook.gk.sessionless.GatekeeperQualifier", false, false,
      ASSETS_DOWNLOAD_JOB, "com.facebook.flash.service.scheduler.AssetsDownloadJob", null, false, true,
      FLASH_UPDATE_MANAGER, "com.facebook.flash.app.update.FlashUpdateManager", null, false, true,
      UPDATE_MANAGER, "com.facebook.flash.app.update.FlashUpdateManager", null, false, true,
      PUSH_TOKEN_REGISTRAR, "com.facebook.flash.service.notification.PushTokenRegistrar", null, false, true,
      ASSET_DOWNLOAD_DISK_STORAGE_CLEANER, "com.facebook.flash.app.network.download.AssetDownloadDiskStorageCleaner", null, false, true,
      CAMERA_VIEW, "com.facebook.flash.app.camera.iface.CameraView", null, false, false,
      FILE_CLEANUP, "com.facebook.flash.service.network.FileCleanup", null, false, true,
      OK_HTTP_REQUEST_EXECUTOR, "com.facebook.flash.app.media.upload.network.OkHttpRequestExecutor", null, false, true,
      PREFETCH_DEDUP_CONFIG, "com.facebook.flash.app.config.PrefetchDedupConfig", null, false, true,
      SCREENSHOT_OBSERVER, "com.facebook.flash.app.chat.screenshot.ScreenshotObserver", null, false, true,
      FRIENDS_ADAPTER, "com.facebook.flash.app.friends.FriendsRecyclerAdapter", null, false, true,
      MAIN_EXECUTOR_SERVICE, "java.util.concurrent.ExecutorService", "com.facebook.flash.app.concurrent.MainThread", false, false,
      CONTACTS_STORE, "com.facebook.flash.app.data.store.ContactsStore", null, false, true,
      IMAGE_PIPELINE, "com.facebook.imagepipeline.f.h", null, false, false,
      FLASH_CONTROLLER_PROVIDER, "com.facebook.flash.app.camera.capture.FlashControllerProvider", null, false, true,
      PACKAGE_MANAGER, "android.content.pm.PackageManager", null, false, false,
      packageManagerKey, "android.content.pm.PackageManager", null, false, false,
      MEDIA_MANAGER_DATABASE, "com.facebook.flash.service.database.MediaManagerDatabase", null, false, true,
      LOGIN_EVENT_LOGGER, "com.facebook.flash.app.login.LoginEventLogger", null, false, true,
      LAZY_STORY_STORE, "com.facebook.flash.app.data.ThreadManager", null, false, true,
      THREAD_MANAGER, "com.facebook.flash.app.data.ThreadManager", null, false, true,
      threadManager, "com.facebook.flash.app.data.ThreadManager", null, false, true,
      NUX_MANAGER, "com.facebook.flash.app.nux.NuxManager", null, false, true,
      FRIEND_ROW_ADAPTER_FACTORY, "com.facebook.flash.app.friends.FriendRowAdapterFactory", null, false, true,
      STORY_ADAPTER_FACTORY, "com.facebook.flash.app.stories.StoryAdapterFactory", null, false, true,
      CONTACT_UPLOADER, "com.facebook.flash.app.contacts.ContactUploader", null, false, true,
      RELIABILITY_LOGGER, "com.facebook.flash.analytics.ReliabilityLogger", null, false, true,
      SOUND_PLAYER, "com.facebook.flash.app.sound.SoundPlayer", null, false, true,
      GATEKEEPER, "com.facebook.gk.store.Gatekeeper", "com.facebook.gk.sessionless.GatekeeperQualifier", false, false,
      OK_TIGON_SERVICE_HOLDER, "com.facebook.tigon.oktigon.OkTigonServiceHolder", null, false, true,
      DATA_CLEANUP_JOB, "com.facebook.flash.service.scheduler.DataCleanupJob", null, false, true,
      EVENT_MANAGER, "com.facebook.flash.app.data.cache.EventManager", null, false, true,
      PROFILE_PIC_RESOLVER, "com.facebook.flash.app.profilepic.ProfilePicResolver", null, false, true,
      CONNECTIVITY_MONITOR, "com.facebook.flash.common.ConnectivityMonitor", null, false, true,
      SNACKBAR_MANAGER, "com.facebook.flash.app.view.snackbar.SnackbarManager", null, false, true,
      GROUP_CACHE, "com.facebook.flash.app.data.cache.GroupCache", null, false, true,
      OMNISTORE_CLEANUP_JOB, "com.facebook.flash.service.scheduler.OmnistoreCleanupJob", null, false, true,
      CAMERA_CONTROLLER, "com.facebook.flash.app.camera.capture.CameraController", null, false, true,
      DOWNLOAD_DISK_CACHE_LOGGER, "com.facebook.flash.service.network.DownloadDiskCacheLogger", null, false, true,
      MOBILE_CONFIG_UPDATER, "com.facebook.flash.app.mobileconfig.MobileConfigUpdater", null, false, true,
      MEDIA_STORE, "com.facebook.flash.app.data.cache.MediaStore2", null, false, true,
      BLOCKED_USERS_ADAPTER, "com.facebook.flash.app.settings.BlockedUsersAdapter", null, false, true,
      HTTP_CLIENT, "okhttp3.OkHttpClient", "com.facebook.flash.common.HttpClientQualifier", false, false,
      NETWORK_STATE, "com.facebook.flash.service.network.NetworkState", null, false, true,
      SCHEDULED_JOBS, "com.facebook.flash.service.scheduler.ScheduledJobs", null, false, true,
      UPLOAD_RUNNABLE, "com.facebook.flash.analytics.UploadRunnable", null, false, true,
      MAIN_THREAD_EXECUTOR, "java.util.concurrent.ExecutorService", "com.facebook.flash.app.concurrent.MainThread", false, false,
      DOWNLOAD_CONNECTION_CREATOR, "com.facebook.flash.app.network.download.DownloadConnectionCreator", null, false, true,
      FRIENDS_ADAPTER_FACTORY, "com.facebook.flash.app.friends.FriendsAdapterFactory", null, false, true,
      PROFILE_PIC_UPDATER, "com.facebook.flash.app.profilepic.ProfilePicUpdater", null, false, true,
      CONNECTIVITY_BANNER_MANAGER, "com.facebook.flash.app.view.banner.ConnectivityBannerManager", null, false, true,
      PLAY_SERVICES_CHECKER, "com.facebook.flash.app.notification.PlayServicesChecker", null, false, true,
      ITEM_ADAPTER, "com.facebook.flash.app.settings.ItemAdapter", null, false, true,
      NOTIFICATION_DISPLAYER, "com.facebook.flash.app.notification.NotificationDisplayer", null, false, true,
      CONNECTION_POOL, "com.facebook.liblite.net.pool.ConnectionPool", null, false, false,
      STORY_HEADER_ADAPTER_FACTORY, "com.facebook.flash.app.stories.StoryHeaderAdapterFactory", null, false, true,
      INBOX_ADAPTER, "com.facebook.flash.app.inbox.injection.InboxAdapter", null, false, true,
      VIDEO_STITCHER_CONFIG, "com.facebook.flash.app.config.VideoStitcherConfig", null, false, true,
      DOWNLOAD_ANALYTICS_LOGGER, "com.facebook.flash.app.network.download.DownloadAnalyticsLogger", null, false, true,
      UPDATE_CHECK_JOB, "com.facebook.flash.service.scheduler.UpdateCheckJob", null, false, true,
      CONTEXT, "android.content.Context", null, false, true,
      context, "android.content.Context", null, false, true,
      contextKey, "android.content.Context", null, false, true,
      ASSET_DOWNLOADER, "com.facebook.flash.app.config.AssetDownloader", null, false, true,
      MOBILE_CONFIG_MANAGER, "com.facebook.flash.app.mobileconfig.MobileConfigManager", null, false, true,
      PROFILE_CARD, "com.facebook.flash.app.friends.ProfileCard", null, false, true,
      MAIN_SCHEDULED_EXECUTOR, "java.util.concurrent.ScheduledExecutorService", "com.facebook.flash.app.concurrent.MainThread", false, false,
      MAIN_THREAD_SCHEDULED_EXECUTOR, "java.util.concurrent.ScheduledExecutorService", "com.facebook.flash.app.concurrent.MainThread", false, false,
      MAIN_THREAD_SCHEDULER, "java.util.concurrent.ScheduledExecutorService", "com.facebook.flash.app.concurrent.MainThread", false, false,
      CONTACT_REPOSITORY, "com.facebook.flash.app.data.cache.ContactRepository", null, false, true,
      GROUP_MANAGER, "com.facebook.flash.app.data.cache.GroupManager", null, false, true,
      DUPLICATE_DOWNLOAD_CLEANUP_JOB, "com.facebook.flash.service.scheduler.DuplicateDownloadCleanupJob", null, false, true,
      OMNISTORE_MANAGER, "com.facebook.flash.omnistore.OmnistoreManager", null, false, true,
      TYPING_SERVICE, "com.facebook.flash.app.mqtt.TypingService", null, false, false,
      MESSAGE_DOWNLOAD_PREFETCHER, "com.facebook.flash.app.network.download.MessageDownloadPrefetcher", null, false, true,
      BACKGROUND_EXECUTOR_SERVICE, "java.util.concurrent.ExecutorService", "com.facebook.flash.app.concurrent.BackgroundExecutor", false, false,
      LISTENING_EXECUTOR_SERVICE, "com.google.common.util.concurrent.ListeningExecutorService", "com.facebook.flash.app.concurrent.BackgroundExecutor", false, false,
      FRIENDSHIP_ACTIONS, "com.facebook.flash.app.friends.FriendshipActions", null, false, true,
      UPDATE_NOTIFIER, "com.facebook.flash.app.update.UpdateNotifier", null, false, true,
      DISK_SPACE_CONFIG, "com.facebook.flash.app.config.DiskSpaceConfig", null, false, true,
      PROFILE_PIC_URL_CACHE, "com.facebook.flash.app.profilepic.ProfilePicUrlCache", null, false, true,
      MESSAGE_CACHE, "com.facebook.flash.omnistore.cache.MessageCache", null, false, true,
      MEDIA_UPLOADER, "com.facebook.flash.app.postcapture.send.MediaUploader", null, false, true,
      CONTACT_MANAGER, "com.facebook.flash.app.data.cache.ContactManager", null, false, true,
      CONTACTS_DATABASE, "com.facebook.flash.service.database.ContactsDatabase", null, false, true,
      CHAT_SESSION, "com.facebook.flash.app.chat.session.ChatSession2", null, false, true,
      ANALYTICS_MANAGER, "com.facebook.flash.analytics.AnalyticsManager", null, false, false,
      APP_CONFIG, "com.facebook.flash.common.AppConfig", null, false, false,
      APP_SCHEDULED_EXECUTOR, "java.util.concurrent.ScheduledExecutorService", "com.facebook.flash.app.concurrent.AppScheduledExecutor", false, false,
      BUILD_INFO, "com.facebook.flash.common.BuildInfo", null, false, false,
      COMMON, "com.facebook.flash.common.Common", null, false, false,
      COMMON_SERVICE, "com.facebook.flash.common.CommonService", null, false, false,
      DEFAULT_BACKGROUND_EXECUTOR_SERVICE, "java.util.concurrent.ExecutorService", "com.facebook.flash.app.executors.DefaultBackgroundExecutorService", false, false,
      DEVICE_INFO, "com.facebook.flash.common.DeviceInfo", null, false, false,
      ERROR_LOGGER, "com.facebook.flash.app.errors.ErrorLogger", null, false, false,
      EXCEPTION_LOGGER, "com.facebook.flash.app.logging.ExceptionLogger", null, false, false,
      FEATURE_FLAGS, "com.facebook.flash.app.postcapture.FeatureFlags", null, false, false,
      FLASH_CLOCK, "com.facebook.flash.common.FlashClock", null, false, false,
      FLASH_CONFIG, "com.facebook.flash.app.config.FlashConfig", null, false, false,
      FLASH_LOGGER, "com.facebook.flash.analytics.FlashLogger", null, false, false,
      FLASH_NOTIFICATION_SERVICE, "com.facebook.flash.app.notification.FlashNotificationService", null, false, false,
      FLASH_SETTINGS, "com.facebook.flash.analytics.FlashSettings", null, false, false,
      FLASH_URLS, "com.facebook.flash.common.FlashUrls", null, false, false,
      FLASH_USER_SESSION, "com.facebook.flash.common.FlashUserSession", null, false, false,
      FRIEND_ITEM_HTTP_CLIENT, "okhttp3.OkHttpClient", "com.facebook.flash.common.FriendItem", false, false,
      INBOX_CONTROLLER, "com.facebook.flash.app.inbox.injection.InboxController", null, false, false,
      LIBRARY_COMPONENT, "com.a.a.a.a.a.a_2", null, false, false,
      LITE_COMPONENT, "com.facebook.liblite.base.component.LiteComponent", null, false, false,
      MEDIA_REPOSITORY, "com.mediakit.editor.canvas.text.api.MediaRepository", null, false, false,
      MOBILE_CONFIG_FACTORY, "com.facebook.mobileconfig.factory.MobileConfigFactory", null, false, false,
      MQTT_TOPIC_LIST_PROVIDERS, "com.facebook.flash.service.mqtt.MqttTopicListProvider", "com.facebook.flash.service.mqtt.MqttTopicList", true, false,
      NETWORK_STATISTICS, "com.facebook.liblite.network.statistics.NetworkStatistics", null, false, false,
      NOTIFIER_SET, "com.facebook.flash.app.listener.Notifier", null, true, false,
      OPERATIONS_ENGINE, "com.facebook.flash.app.operations.OperationsEngine", null, false, false,
      RUNNING_ACTIVITIES_MANAGER, "com.facebook.flash.omnistore.RunningActivitiesManager", null, false, false,
      SECONDARY_EXECUTOR, "com.google.common.util.concurrent.ListeningExecutorService", "com.facebook.flash.app.concurrent.SecondaryExecutor", false, false,
      SHARE_CONFIG, "com.facebook.flash.app.postcapture.send.ShareConfig", null, false, false,
      STORY_CACHE, "com.facebook.flash.omnistore.cache.StoryCache", null, false, false,
      TEXT_FORMATTER, "com.external.text.format.core.util.TextFormatter", null, false, false,
      THREAD_CACHE, "com.facebook.flash.omnistore.cache.ThreadCache", null, false, false,
      TIME_SOURCE, "com.facebook.flash.app.data.TimeSource", null, false, false,
      TRACKING_CLIENT, "com.vendor.tracking.sdk.client.api.TrackingClient", null, false, false,
      UPDATE_HELPER, "com.facebook.flash.app.update.UpdateHelper", null, false, false,
      USER_INFO, "com.facebook.flash.common.UserInfo", null, false, false,
      XANALYTICS, "com.facebook.xanalytics.XAnalytics", null, false, false,
      XANALYTICS_PROVIDER, "com.facebook.xanalytics.XAnalyticsProvider", null, false, false,
      activityManager, "android.app.ActivityManager", null, false, false,
      viewerContextId, "com.facebook.auth.viewercontext.ViewerContext", "com.facebook.auth.viewercontext.ViewerContextQualifier", false, false,
      alternateViewerContextId, "com.facebook.auth.viewercontext.ViewerContext", "com.facebook.auth.viewercontext.AlternateViewerContextQualifier", false, false,
  };

  private static final Map<Integer, Object[]> TYPES_BY_ID = new HashMap<Integer, Object[]>();
  private static final Map<String, Integer> STATIC_IDS_BY_TYPE = new HashMap<String, Integer>();

  static {
    for (int row = 0; row < KEY_TYPES.length; row += 5) {
      Integer id = (Integer) KEY_TYPES[row];
      if (!TYPES_BY_ID.containsKey(id)) {
        TYPES_BY_ID.put(id, new Object[] {KEY_TYPES[row + 1], KEY_TYPES[row + 2], KEY_TYPES[row + 3]});
      }
      String name = typeName((String) KEY_TYPES[row + 1], (String) KEY_TYPES[row + 2]);
      if ((Boolean) KEY_TYPES[row + 4] && !STATIC_IDS_BY_TYPE.containsKey(name)) {
        STATIC_IDS_BY_TYPE.put(name, id);
      }
    }
  }

  private BindingKeys() {
  }

  private static String typeName(String type, String qualifier) {
    return qualifier == null ? type : type + "@" + qualifier;
  }

  /**
   * The id the static binding table builds the type under, or -1.
   */
  public static int staticIdOf(Class<?> type, Class<?> qualifier) {
    Integer id = STATIC_IDS_BY_TYPE.get(
        typeName(type.getName(), qualifier == null ? null : qualifier.getName()));
    return id == null ? -1 : id;
  }

  /**
   * The bound type, qualifier and set flag of the key with the id, or null when no key has it.
   */
  static Object[] typeOf(int id) {
    return TYPES_BY_ID.get(id);
  }
}
