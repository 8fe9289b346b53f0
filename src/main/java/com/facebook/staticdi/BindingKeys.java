/*
 * Maps binding ids in both directions. typeOf goes from an id to the bound type name, its
 * qualifier and whether the binding is a set. staticIdOf goes from a type and qualifier to the id
 * the static binding table builds it under. The int constants name the ids, and several names
 * often share one. KEY_TYPES and STATIC_TYPES are flat row tables that the static block copies
 * into two hash maps when the class loads. Neither table lists every id, so either lookup can
 * miss, and the two need not agree on which id a type belongs to.
 */
package com.facebook.staticdi;

import java.util.HashMap;
import java.util.Map;

/**
 * The ids of the bindings that callers look up by key. Ids 0 to 240 are the cases of
 * StaticDiBindingFactory that build the binding; the keys it has no case for are numbered from
 * 241 on and resolve through the injector.
 */
public final class BindingKeys {
  /**
   * Two names share id 0 and KEY_TYPES has a row for each. Both rows name FlashDataManager with no
   * qualifier, and only the first is kept, so typeOf(0) returns that row whichever name the caller
   * used. STATIC_TYPES maps the same type back to 0.
   */
  public static final int FLASH_DATA_MANAGER = 0;
  public static final int flashDataManager = 0;
  public static final int NETWORK_REQUEST_RUNNER = 1;
  /**
   * STATIC_TYPES maps two types to id 2, ProcessInfoSource and ProcessInfoManager, so staticIdOf
   * gives 2 for either. typeOf(2) only ever reports ProcessInfoSource, the type named in this
   * key's row.
   */
  public static final int processInfoSource = 2;
  public static final int UPLOADER_PART_DATABASE = 3;
  public static final int CONTACT_CACHE = 4;
  public static final int MEDIA_ANALYTICS_LISTENER = 5;
  public static final int CUSTOM_EVENT_FACTORY = 6;
  public static final int APP_SETTINGS = 7;
  /**
   * Ids 8 and 9 have no constant. STATIC_TYPES still maps MaskDownloader to 8, so staticIdOf can
   * return an id for which typeOf returns null; callers cannot assume every static id has a key.
   */
  public static final int MASK_MANAGER = 10;
  /**
   * Id 11 is the most shared id. Two names here have two identical KEY_TYPES rows, and
   * STATIC_TYPES maps six ProfilePicManager classes from different packages to 11. typeOf(11)
   * reports only the one in the profile package.
   */
  public static final int PROFILE_PIC_MANAGER = 11;
  /**
   * A third spelling for 11. Both lookups work on the number alone, so renaming or deleting an
   * alias changes no lookup, but changing its value moves every caller that uses that name to
   * another binding.
   */
  public static final int profilePicManager = 11;
  public static final int REGISTRATION_FLOW = 12;
  public static final int PYMK_HELPER_FACTORY = 13;
  /**
   * CLOCK and TIME_SOURCE are the same key. Id 15 has no constant, though STATIC_TYPES maps
   * NetworkProvider to it.
   */
  public static final int CLOCK = 14;
  /**
   * This row repeats CLOCK's Clock type, and the static block drops it as a repeated id.
   */
  public static final int TIME_SOURCE = 14;
  /**
   * The bound type is Integer, told apart only by PidQualifier. staticIdOf(Integer.class, the
   * PidQualifier class) builds the key Integer@PidQualifier and gets 16. staticIdOf(Integer.class,
   * null) looks up plain java.lang.Integer, finds nothing and returns -1.
   */
  public static final int pidProvider = 16;
  public static final int TEXT_FILTER = 17;
  /**
   * Both names give 19. Their two KEY_TYPES rows name the same FlashUploadCoordinator type, so
   * keeping only the first loses nothing.
   */
  public static final int FLASH_UPLOAD_COORDINATOR = 19;
  public static final int UPLOAD_COORDINATOR = 19;
  public static final int AUTH_SESSION = 20;
  public static final int VIDEO_STITCHING_STATE_MANAGER = 21;
  /**
   * STATIC_TYPES sends both ServerConfig and FlashServerConfig to 22, so staticIdOf gives 22 for
   * either class, while typeOf(22) names only ServerConfig.
   */
  public static final int SERVER_CONFIG = 22;
  public static final int DEEP_LINK_ROUTER = 23;
  /**
   * This key has no row in KEY_TYPES and no type mapped to it in STATIC_TYPES, and neither do
   * PROVIDER_KEY_84, 94, 113, 118, 181, 202, 231 or 239. So typeOf returns null for each of them
   * and staticIdOf never returns any of them.
   */
  public static final int PROVIDER_KEY_24 = 24;
  public static final int STICKER_LOADER = 25;
  /**
   * Id 26 is skipped here, but STATIC_TYPES maps MessageLatencyTracker to it, another static id
   * without a key.
   */
  public static final int MODEL_CACHE = 27;
  public static final int BITMAP_LOADER = 28;
  public static final int NETWORK_EXECUTOR = 29;
  public static final int AUDIO_PLAYER = 30;
  /**
   * KEY_TYPES lists this row after the rows for id 100. Row order matters only among rows that
   * share an id, since the map is keyed by id.
   */
  public static final int ANALYTICS2_LOGGER = 31;
  /**
   * Both names give 33, but their KEY_TYPES rows differ: ExecutorService comes first, then
   * ListeningExecutorService, both with the MainThread qualifier. Only the first row is kept, so
   * typeOf(33) reports ExecutorService even when the caller holds MAIN_LISTENING_EXECUTOR.
   * STATIC_TYPES maps both types, with that qualifier, to 33.
   */
  public static final int MAIN_EXECUTOR = 33;
  /**
   * The static block drops this name's own row, with ListeningExecutorService, because
   * MAIN_EXECUTOR's row for 33 comes first.
   */
  public static final int MAIN_LISTENING_EXECUTOR = 33;
  /**
   * Ids 34 to 37 and 39 have no constant, yet STATIC_TYPES maps one type to each of them, so
   * staticIdOf can return them while typeOf gives null.
   */
  public static final int VOICE_VIDEO_CONFIG = 38;
  /**
   * Two classes named EventCache in different packages map to different ids in STATIC_TYPES: the
   * one under data.cache to 40, the other to 32, which has no key. Matching uses the full class
   * name, so the package decides the id.
   */
  public static final int EVENT_CACHE = 40;
  /**
   * This key has the same type as HOLDER (106) but adds MobileConfigQualifier. The qualifier alone
   * separates the two ids: STATIC_TYPES maps the qualified name to 42 and the bare name to 106.
   */
  public static final int QUALIFIED_HOLDER = 42;
  public static final int EMOJI_REPOSITORY = 43;
  public static final int FRIEND_SEARCH_CLIENT = 44;
  public static final int FRIEND_PRESENTER_FACTORY = 45;
  /**
   * STATIC_TYPES maps both GatekeeperWriter and GatekeeperManager, each with GatekeeperQualifier,
   * to 46. Without that qualifier neither matches, and staticIdOf returns -1.
   */
  public static final int GATEKEEPER_WRITER = 46;
  public static final int MEDIA_DOWNLOAD_DUPLICATE_DETECTOR = 47;
  public static final int INVITE_CONTEXT = 48;
  public static final int ASSET_DOWNLOAD_NETWORK_REQUEST_RUNNER = 49;
  /**
   * This key's row names ServerConfig, which STATIC_TYPES maps to 22, not 52. So typeOf(52)
   * reports ServerConfig while staticIdOf(ServerConfig) returns 22, and no lookup by type ever
   * yields 52.
   */
  public static final int USER_AGENT_PROVIDER = 52;
  public static final int SHARE_TARGET_CACHE = 53;
  public static final int STORY_REPOSITORY = 54;
  public static final int TEXT_MESSAGE_SENDER = 56;
  public static final int API_RESPONSE_CHECKER = 61;
  public static final int defaultErrorReporter = 62;
  public static final int ASSETS_DOWNLOADER = 64;
  public static final int SEND_ADAPTER = 65;
  /**
   * Three names share 67. The first KEY_TYPES row, the one typeOf keeps, is ExecutorService with
   * the BackgroundExecutor qualifier; the second is ListeningExecutorService. STATIC_TYPES maps
   * both types under that qualifier to 67.
   */
  public static final int BACKGROUND_EXECUTOR = 67;
  public static final int BACKGROUND_LISTENING_EXECUTOR = 67;
  /**
   * This name's row repeats BACKGROUND_EXECUTOR's type and qualifier exactly.
   */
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
  /**
   * Three names share 79, and all three rows name ShadowConfigReader, which STATIC_TYPES also maps
   * to 79.
   */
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
  /**
   * ANALYTICS_LOGGER and FLASH_ANALYTICS_LOGGER share 100 with identical rows naming
   * FlashAnalyticsLogger; ANALYTICS2_LOGGER at 31 is a different type.
   */
  public static final int ANALYTICS_LOGGER = 100;
  public static final int FLASH_ANALYTICS_LOGGER = 100;
  public static final int NETWORK_STATISTICS_UPLOAD_TASK = 101;
  public static final int SESSION_TRACKER = 102;
  public static final int NOTIFICATION_STORE = 103;
  /**
   * Both names give 104 and the same FlashMqttClient row.
   */
  public static final int FLASH_MQTT_CLIENT = 104;
  public static final int MQTT_CLIENT = 104;
  public static final int FLASH_MEDIA_UPLOADER = 105;
  /**
   * Both names give 106, DelegatingMobileConfigManagerHolder with no qualifier, unlike id 42.
   */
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
  /**
   * This row repeats the ExecutorService and MainThread pair of id 33, as does
   * MAIN_THREAD_EXECUTOR at 179. STATIC_TYPES maps that pair to 33, so staticIdOf returns 33 and
   * never 134 or 179.
   */
  public static final int MAIN_EXECUTOR_SERVICE = 134;
  public static final int CONTACTS_STORE = 136;
  public static final int IMAGE_PIPELINE = 137;
  public static final int FLASH_CONTROLLER_PROVIDER = 139;
  public static final int PACKAGE_MANAGER = 142;
  /**
   * Alias of 142. Both rows name PackageManager, which STATIC_TYPES maps back to 142.
   */
  public static final int packageManagerKey = 142;
  public static final int MEDIA_MANAGER_DATABASE = 143;
  public static final int LOGIN_EVENT_LOGGER = 144;
  /**
   * Three names share 145 and all their rows name ThreadManager, so typeOf(145) reports
   * ThreadManager even when the caller holds LAZY_STORY_STORE.
   */
  public static final int LAZY_STORY_STORE = 145;
  public static final int THREAD_MANAGER = 145;
  public static final int threadManager = 145;
  public static final int NUX_MANAGER = 146;
  public static final int FRIEND_ROW_ADAPTER_FACTORY = 147;
  public static final int STORY_ADAPTER_FACTORY = 148;
  public static final int CONTACT_UPLOADER = 149;
  public static final int RELIABILITY_LOGGER = 150;
  public static final int SOUND_PLAYER = 152;
  /**
   * STATIC_TYPES maps Gatekeeper to 155 both with GatekeeperQualifier and with no qualifier, so
   * staticIdOf finds 155 either way; the row here keeps the qualifier.
   */
  public static final int GATEKEEPER = 155;
  public static final int OK_TIGON_SERVICE_HOLDER = 157;
  public static final int DATA_CLEANUP_JOB = 158;
  public static final int EVENT_MANAGER = 159;
  public static final int PROFILE_PIC_RESOLVER = 160;
  public static final int CONNECTIVITY_MONITOR = 162;
  public static final int SNACKBAR_MANAGER = 163;
  /**
   * STATIC_TYPES maps GroupCache from two packages to 165; typeOf(165) reports the one under
   * data.cache.
   */
  public static final int GROUP_CACHE = 165;
  public static final int OMNISTORE_CLEANUP_JOB = 166;
  public static final int CAMERA_CONTROLLER = 168;
  public static final int DOWNLOAD_DISK_CACHE_LOGGER = 169;
  public static final int MOBILE_CONFIG_UPDATER = 170;
  public static final int MEDIA_STORE = 171;
  public static final int BLOCKED_USERS_ADAPTER = 174;
  /**
   * Declared out of numeric order, this key shares 183 with FRIEND_ITEM_HTTP_CLIENT. Its KEY_TYPES
   * row comes first, so typeOf(183) reports OkHttpClient with HttpClientQualifier for both names.
   * STATIC_TYPES maps OkHttpClient under three qualifiers to 183: HttpClientQualifier, FriendItem
   * and MediaUploadQualifier. OkHttpClient with no qualifier maps to nothing.
   */
  public static final int HTTP_CLIENT = 183;
  /**
   * Numbering resumes at 176 after HTTP_CLIENT's 183. Declaration order carries no meaning here;
   * only the values do.
   */
  public static final int NETWORK_STATE = 176;
  public static final int SCHEDULED_JOBS = 177;
  public static final int UPLOAD_RUNNABLE = 178;
  public static final int MAIN_THREAD_EXECUTOR = 179;
  public static final int DOWNLOAD_CONNECTION_CREATOR = 180;
  public static final int PROVIDER_KEY_181 = 181;
  public static final int FRIENDS_ADAPTER_FACTORY = 182;
  /**
   * The static block skips this name's row, OkHttpClient with FriendItem, because HTTP_CLIENT's
   * row already holds 183. Only staticIdOf still sees the FriendItem pairing, through
   * STATIC_TYPES.
   */
  public static final int FRIEND_ITEM_HTTP_CLIENT = 183;
  public static final int PROFILE_PIC_UPDATER = 184;
  public static final int CONNECTIVITY_BANNER_MANAGER = 185;
  public static final int PLAY_SERVICES_CHECKER = 187;
  public static final int ITEM_ADAPTER = 189;
  public static final int NOTIFICATION_DISPLAYER = 192;
  public static final int CONNECTION_POOL = 193;
  public static final int STORY_HEADER_ADAPTER_FACTORY = 194;
  /**
   * Id 258 lies above STATIC_BINDING_COUNT although it sits among neighbours in the 190s. Its row
   * names GroupCreator, and STATIC_TYPES has no entry for it.
   */
  public static final int INBOX_ADAPTER = 258;
  public static final int VIDEO_STITCHER_CONFIG = 199;
  public static final int DOWNLOAD_ANALYTICS_LOGGER = 200;
  public static final int PROVIDER_KEY_202 = 202;
  public static final int UPDATE_CHECK_JOB = 204;
  /**
   * Three names share 207 with identical Context rows; STATIC_TYPES maps Context with no qualifier
   * to 207.
   */
  public static final int CONTEXT = 207;
  public static final int context = 207;
  public static final int contextKey = 207;
  public static final int ASSET_DOWNLOADER = 209;
  public static final int MOBILE_CONFIG_MANAGER = 211;
  public static final int PROFILE_CARD = 212;
  /**
   * Three names share 213. All their rows name ScheduledExecutorService with the MainThread
   * qualifier, and STATIC_TYPES maps that pair to 213.
   */
  public static final int MAIN_SCHEDULED_EXECUTOR = 213;
  public static final int MAIN_THREAD_SCHEDULED_EXECUTOR = 213;
  public static final int MAIN_THREAD_SCHEDULER = 213;
  public static final int CONTACT_REPOSITORY = 214;
  public static final int GROUP_MANAGER = 216;
  public static final int DUPLICATE_DOWNLOAD_CLEANUP_JOB = 217;
  public static final int OMNISTORE_MANAGER = 219;
  public static final int TYPING_SERVICE = 221;
  public static final int MESSAGE_DOWNLOAD_PREFETCHER = 222;
  /**
   * Both names give 223, but their types and qualifiers equal those of id 67, and STATIC_TYPES
   * maps those pairs to 67. So staticIdOf never returns 223; a type lookup lands on 67 instead.
   */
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
  /**
   * From here on the ids are at or above STATIC_BINDING_COUNT, and none of them appears in
   * STATIC_TYPES, so staticIdOf never returns them; within this class only typeOf reports them.
   */
  public static final int APP_CONFIG = 241;
  /**
   * ScheduledExecutorService under AppScheduledExecutor differs from id 213 only by qualifier.
   * STATIC_TYPES lists only the MainThread pair, so staticIdOf returns -1 for this one.
   */
  public static final int APP_SCHEDULED_EXECUTOR = 242;
  public static final int BUILD_INFO = 243;
  public static final int COMMON = 244;
  public static final int COMMON_SERVICE = 245;
  /**
   * This key has the same ExecutorService and BackgroundExecutor pair as id 67, so the type lookup
   * gives 67, not 246.
   */
  public static final int DEFAULT_BACKGROUND_EXECUTOR_SERVICE = 246;
  public static final int DEVICE_INFO = 247;
  public static final int ERROR_LOGGER = 248;
  public static final int EXCEPTION_LOGGER = 249;
  public static final int FEATURE_FLAGS = 250;
  public static final int FLASH_CLOCK = 251;
  public static final int FLASH_CONFIG = 252;
  public static final int FLASH_LOGGER = 253;
  public static final int FLASH_NOTIFICATION_SERVICE = 254;
  public static final int FLASH_SETTINGS = 255;
  public static final int FLASH_URLS = 256;
  public static final int FLASH_USER_SESSION = 257;
  /**
   * Declared among the keys from 241 on, yet numbered 197, below STATIC_BINDING_COUNT.
   * STATIC_TYPES maps its InboxAdapter type to 197, so staticIdOf finds it.
   */
  public static final int INBOX_CONTROLLER = 197;
  /**
   * LIBRARY_COMPONENT and TEXT_FORMATTER (269) name the same KeyboardHeightProvider type with no
   * qualifier, so typeOf reports the same type for 259 and 269; only the id keeps them apart.
   */
  public static final int LIBRARY_COMPONENT = 259;
  public static final int LITE_COMPONENT = 260;
  public static final int MEDIA_REPOSITORY = 261;
  public static final int MOBILE_CONFIG_FACTORY = 262;
  /**
   * This is one of only two set bindings: the last column of its row is true, so the array
   * typeOf(263) returns ends in true. The other is NOTIFIER_SET at 265.
   */
  public static final int MQTT_TOPIC_LIST_PROVIDERS = 263;
  public static final int NETWORK_STATISTICS = 264;
  public static final int NOTIFIER_SET = 265;
  public static final int OPERATIONS_ENGINE = 266;
  /**
   * ListeningExecutorService again, now with SecondaryExecutor. staticIdOf returns 33 or 67 for
   * the MainThread and BackgroundExecutor pairs, but -1 here, as STATIC_TYPES has no
   * SecondaryExecutor entry.
   */
  public static final int SECONDARY_EXECUTOR = 267;
  /**
   * Its row names ShareSender, which STATIC_TYPES maps to 227. No constant here has id 227, so
   * typeOf(227) returns null while typeOf(268) reports ShareSender.
   */
  public static final int SHARE_CONFIG = 268;
  public static final int TEXT_FORMATTER = 269;
  public static final int TRACKING_CLIENT = 270;
  public static final int UPDATE_HELPER = 271;
  public static final int USER_INFO = 272;
  public static final int XANALYTICS = 273;
  public static final int XANALYTICS_PROVIDER = 274;
  /**
   * typeOf(275) reports android.app.ActivityManager with no qualifier, and staticIdOf returns -1
   * for that type.
   */
  public static final int activityManager = 275;
  /**
   * This id and viewerContextId (277) bind the same ViewerContext type and differ only by
   * qualifier, AlternateViewerContextQualifier against ViewerContextQualifier.
   */
  public static final int alternateViewerContextId = 276;
  public static final int viewerContextId = 277;

  /**
   * Ids below this one are built by the static binding table.
   */
  public static final int STATIC_BINDING_COUNT = 241;

  /**
   * For each key: its id, the bound type, its qualifier, and whether the binding is a set.
   */
  private static final Object[] KEY_TYPES = {
      FLASH_DATA_MANAGER, "com.facebook.flash.app.data.FlashDataManager", null, false,
      flashDataManager, "com.facebook.flash.app.data.FlashDataManager", null, false,
      NETWORK_REQUEST_RUNNER, "com.facebook.flash.app.network.download.NetworkRequestRunner", null, false,
      processInfoSource, "com.facebook.common.processinfo.ProcessInfoSource", null, false,
      UPLOADER_PART_DATABASE, "com.facebook.flash.service.database.UploaderPartDatabase", null, false,
      CONTACT_CACHE, "com.facebook.flash.omnistore.cache.ContactCache", null, false,
      MEDIA_ANALYTICS_LISTENER, "com.facebook.flash.analytics.MediaAnalyticsListener", null, false,
      CUSTOM_EVENT_FACTORY, "com.facebook.flash.app.data.model.event.CustomEventFactory", null, false,
      APP_SETTINGS, "com.facebook.flash.common.AppSettings", null, false,
      MASK_MANAGER, "com.facebook.flash.app.model.mask.MaskManager", null, false,
      PROFILE_PIC_MANAGER, "com.facebook.flash.app.profile.ProfilePicManager", null, false,
      profilePicManager, "com.facebook.flash.app.profile.ProfilePicManager", null, false,
      REGISTRATION_FLOW, "com.facebook.flash.app.login.RegistrationFlow", null, false,
      PYMK_HELPER_FACTORY, "com.facebook.flash.app.friends.PymkHelperFactory", null, false,
      CLOCK, "com.facebook.common.time.Clock", null, false,
      TIME_SOURCE, "com.facebook.common.time.Clock", null, false,
      pidProvider, "java.lang.Integer", "com.facebook.common.processinfo.PidQualifier", false,
      TEXT_FILTER, "com.facebook.flash.app.chat.injection.TextFilter", null, false,
      FLASH_UPLOAD_COORDINATOR, "com.facebook.flash.app.media.upload.FlashUploadCoordinator", null, false,
      UPLOAD_COORDINATOR, "com.facebook.flash.app.media.upload.FlashUploadCoordinator", null, false,
      AUTH_SESSION, "com.facebook.flash.common.AuthSession", null, false,
      VIDEO_STITCHING_STATE_MANAGER, "com.facebook.flash.app.postcapture.VideoStitchingStateManager", null, false,
      SERVER_CONFIG, "com.facebook.flash.app.config.ServerConfig", null, false,
      DEEP_LINK_ROUTER, "com.facebook.flash.app.DeepLinkRouter", null, false,
      STICKER_LOADER, "com.facebook.flash.app.model.stickers.StickerLoader", null, false,
      MODEL_CACHE, "com.facebook.flash.app.data.ModelCache", null, false,
      BITMAP_LOADER, "com.facebook.flash.app.camera.capture.BitmapLoader", null, false,
      NETWORK_EXECUTOR, "com.facebook.flash.service.network.NetworkExecutor", null, false,
      AUDIO_PLAYER, "com.facebook.flash.app.chat.audio.AudioPlayer", null, false,
      MAIN_EXECUTOR, "java.util.concurrent.ExecutorService", "com.facebook.flash.app.concurrent.MainThread", false,
      MAIN_LISTENING_EXECUTOR, "com.google.common.util.concurrent.ListeningExecutorService", "com.facebook.flash.app.concurrent.MainThread", false,
      VOICE_VIDEO_CONFIG, "com.facebook.flash.app.config.VoiceVideoConfig", null, false,
      EVENT_CACHE, "com.facebook.flash.app.data.cache.EventCache", null, false,
      QUALIFIED_HOLDER, "com.facebook.mobileconfig.inject.DelegatingMobileConfigManagerHolder", "com.facebook.mobileconfig.inject.MobileConfigQualifier", false,
      EMOJI_REPOSITORY, "com.facebook.flash.app.data.EmojiRepository", null, false,
      FRIEND_SEARCH_CLIENT, "com.facebook.flash.app.friends.FriendSearchClient", null, false,
      FRIEND_PRESENTER_FACTORY, "com.facebook.flash.app.friends.FriendPresenterFactory", null, false,
      GATEKEEPER_WRITER, "com.facebook.gk.store.GatekeeperWriter", "com.facebook.gk.sessionless.GatekeeperQualifier", false,
      MEDIA_DOWNLOAD_DUPLICATE_DETECTOR, "com.facebook.flash.app.network.download.MediaDownloadDuplicateDetector", null, false,
      INVITE_CONTEXT, "com.facebook.flash.app.invite.invitesection.InviteContext", null, false,
      ASSET_DOWNLOAD_NETWORK_REQUEST_RUNNER, "com.facebook.flash.app.network.download.AssetDownloadNetworkRequestRunner", null, false,
      USER_AGENT_PROVIDER, "com.facebook.flash.app.config.ServerConfig", null, false,
      SHARE_TARGET_CACHE, "com.facebook.flash.app.invite.ShareTargetCache", null, false,
      STORY_REPOSITORY, "com.facebook.flash.app.data.cache.StoryRepository", null, false,
      TEXT_MESSAGE_SENDER, "com.facebook.flash.app.chat.text.TextMessageSender", null, false,
      API_RESPONSE_CHECKER, "com.facebook.flash.service.network.ApiResponseChecker", null, false,
      defaultErrorReporter, "com.facebook.common.error.DefaultErrorReporter", null, false,
      ASSETS_DOWNLOADER, "com.facebook.flash.service.network.AssetsDownloader", null, false,
      SEND_ADAPTER, "com.facebook.flash.app.postcapture.send.SendAdapter", null, false,
      BACKGROUND_EXECUTOR, "java.util.concurrent.ExecutorService", "com.facebook.flash.app.concurrent.BackgroundExecutor", false,
      BACKGROUND_LISTENING_EXECUTOR, "com.google.common.util.concurrent.ListeningExecutorService", "com.facebook.flash.app.concurrent.BackgroundExecutor", false,
      EXECUTOR_SERVICE, "java.util.concurrent.ExecutorService", "com.facebook.flash.app.concurrent.BackgroundExecutor", false,
      UPLOAD_JOB_SCHEDULER, "com.facebook.flash.app.media.upload.job.scheduler.UploadJobScheduler", null, false,
      ALDRIN_CONTROLLER, "com.facebook.flash.app.aldrin.AldrinController", null, false,
      STORY_CHANNEL_STORE, "com.facebook.flash.app.storychannels.StoryChannelStore", null, false,
      AUTH_REPOSITORY, "com.facebook.flash.app.login.AuthRepository", null, false,
      FOREGROUND_TRACKER, "com.facebook.flash.app.foreground.ForegroundTracker", null, false,
      ASSET_DOWNLOAD_COORDINATOR, "com.facebook.flash.app.network.download.AssetDownloadCoordinator", null, false,
      AVATAR_COLORS, "com.facebook.flash.app.chat.editgroup.AvatarColors", null, false,
      SHARED_PREFERENCES, "android.content.SharedPreferences", null, false,
      MEDIA_DOWNLOAD_COORDINATOR, "com.facebook.flash.app.network.download.MediaDownloadCoordinator", null, false,
      OMNISTORE_DELTA_HANDLER, "com.facebook.flash.omnistore.OmnistoreDeltaHandler", null, false,
      MANAGER, "com.facebook.mobileconfig.inject.ShadowConfigReader", null, false,
      MOBILE_CONFIG, "com.facebook.mobileconfig.inject.ShadowConfigReader", null, false,
      SHADOW_CONFIG_READER, "com.facebook.mobileconfig.inject.ShadowConfigReader", null, false,
      MASK_INSTALLER, "com.facebook.flash.app.model.mask.MaskInstaller", null, false,
      EDIT_GROUP_TITLE_CONTROLLER, "com.facebook.flash.app.chat.participants.title.EditGroupTitleController", null, false,
      CAMERA_BADGE_LOGGER, "com.facebook.flash.app.camera.CameraBadgeLogger", null, false,
      MEDIA_VIEWER_CACHE, "com.facebook.flash.app.mediaviewer.MediaViewerCache", null, false,
      mediaViewerCache, "com.facebook.flash.app.mediaviewer.MediaViewerCache", null, false,
      LOGIN_NAVIGATOR, "com.facebook.flash.app.login.LoginNavigator", null, false,
      INVITE_LINK_CLIENT, "com.facebook.flash.app.invite.InviteLinkClient", null, false,
      INBOX_ADAPTER_FACTORY, "com.facebook.flash.app.inbox.InboxAdapterFactory", null, false,
      UPLOAD_TASK, "com.facebook.flash.analytics.UploadTask", null, false,
      OBJECT_MAPPER, "com.fasterxml.jackson.databind.ObjectMapper", null, false,
      FLASH_ASSET_DOWNLOADER, "com.facebook.flash.app.network.download.FlashAssetDownloader", null, false,
      FLASH_DATABASE, "com.facebook.flash.service.database.FlashDatabase", null, false,
      VOICE_CONTROLLER, "com.facebook.flash.app.chat.audio.VoiceController", null, false,
      UPLOADER_LOCAL_DB_HELPER, "com.facebook.flash.app.media.upload.UploaderLocalDbHelper", null, false,
      ASSET_DOWNLOAD_MANIFEST_FETCHER, "com.facebook.flash.app.network.download.AssetDownloadManifestFetcher", null, false,
      MESSAGING_CLIENT, "com.facebook.flash.omnistore.messaging.MessagingClient", null, false,
      MEDIA_DOWNLOAD_MANAGER, "com.facebook.flash.service.network.download.MediaDownloadManager", null, false,
      DEEPLINK_HANDLER, "com.facebook.flash.app.deeplink.DeeplinkHandler", null, false,
      FRAME_MANAGER, "com.facebook.flash.app.model.frame.FrameManager", null, false,
      ANALYTICS_LOGGER, "com.facebook.flash.analytics.FlashAnalyticsLogger", null, false,
      ANALYTICS2_LOGGER, "com.facebook.analytics2.logger.AnalyticsLogger", null, false,
      FLASH_ANALYTICS_LOGGER, "com.facebook.flash.analytics.FlashAnalyticsLogger", null, false,
      NETWORK_STATISTICS_UPLOAD_TASK, "com.facebook.flash.service.network.NetworkStatisticsUploadScheduledTask", null, false,
      SESSION_TRACKER, "com.facebook.flash.analytics.SessionTracker", null, false,
      NOTIFICATION_STORE, "com.facebook.flash.app.notification.NotificationStore", null, false,
      FLASH_MQTT_CLIENT, "com.facebook.flash.service.mqtt.FlashMqttClient", null, false,
      MQTT_CLIENT, "com.facebook.flash.service.mqtt.FlashMqttClient", null, false,
      FLASH_MEDIA_UPLOADER, "com.facebook.flash.app.media.upload.FlashMediaUploader", null, false,
      DELEGATING_MOBILE_CONFIG_MANAGER_HOLDER, "com.facebook.mobileconfig.inject.DelegatingMobileConfigManagerHolder", null, false,
      HOLDER, "com.facebook.mobileconfig.inject.DelegatingMobileConfigManagerHolder", null, false,
      FRIENDS_LIST_ADAPTER_FACTORY, "com.facebook.flash.app.friends.FriendsListAdapterFactory", null, false,
      MEDIA_CACHE, "com.facebook.flash.service.network.MediaCache", null, false,
      PRESENCE_SERVICE, "com.facebook.flash.app.mqtt.PresenceService", null, false,
      TEXT_FILTER_WATCHER_PROVIDER, "com.facebook.flash.app.chat.text.TextFilterWatcherProvider", null, false,
      textFilterWatcherProvider, "com.facebook.flash.app.chat.text.TextFilterWatcherProvider", null, false,
      GALLERY_LOADER, "com.facebook.flash.app.camera.gallery.GalleryLoader", null, false,
      BUG_REPORT_MANAGER, "com.facebook.flash.app.bugreporter.BugReportManager", null, false,
      DOWNLOAD_DISK_CACHE_MANAGER, "com.facebook.flash.service.network.DownloadDiskCacheManager", null, false,
      DOWNLOADER_CONFIG, "com.facebook.flash.app.config.DownloaderConfig", null, false,
      GATEKEEPER_STORE, "com.facebook.gk.store.GatekeeperStore", "com.facebook.gk.sessionless.GatekeeperQualifier", false,
      ASSETS_DOWNLOAD_JOB, "com.facebook.flash.service.scheduler.AssetsDownloadJob", null, false,
      FLASH_UPDATE_MANAGER, "com.facebook.flash.app.update.FlashUpdateManager", null, false,
      UPDATE_MANAGER, "com.facebook.flash.app.update.FlashUpdateManager", null, false,
      PUSH_TOKEN_REGISTRAR, "com.facebook.flash.service.notification.PushTokenRegistrar", null, false,
      ASSET_DOWNLOAD_DISK_STORAGE_CLEANER, "com.facebook.flash.app.network.download.AssetDownloadDiskStorageCleaner", null, false,
      CAMERA_VIEW, "com.facebook.flash.app.camera.iface.CameraView", null, false,
      FILE_CLEANUP, "com.facebook.flash.service.network.FileCleanup", null, false,
      OK_HTTP_REQUEST_EXECUTOR, "com.facebook.flash.app.media.upload.network.OkHttpRequestExecutor", null, false,
      PREFETCH_DEDUP_CONFIG, "com.facebook.flash.app.config.PrefetchDedupConfig", null, false,
      SCREENSHOT_OBSERVER, "com.facebook.flash.app.chat.screenshot.ScreenshotObserver", null, false,
      FRIENDS_ADAPTER, "com.facebook.flash.app.friends.FriendsRecyclerAdapter", null, false,
      MAIN_EXECUTOR_SERVICE, "java.util.concurrent.ExecutorService", "com.facebook.flash.app.concurrent.MainThread", false,
      CONTACTS_STORE, "com.facebook.flash.app.data.store.ContactsStore", null, false,
      IMAGE_PIPELINE, "com.facebook.imagepipeline.f.h", null, false,
      FLASH_CONTROLLER_PROVIDER, "com.facebook.flash.app.camera.capture.FlashControllerProvider", null, false,
      PACKAGE_MANAGER, "android.content.pm.PackageManager", null, false,
      packageManagerKey, "android.content.pm.PackageManager", null, false,
      MEDIA_MANAGER_DATABASE, "com.facebook.flash.service.database.MediaManagerDatabase", null, false,
      LOGIN_EVENT_LOGGER, "com.facebook.flash.app.login.LoginEventLogger", null, false,
      LAZY_STORY_STORE, "com.facebook.flash.app.data.ThreadManager", null, false,
      THREAD_MANAGER, "com.facebook.flash.app.data.ThreadManager", null, false,
      threadManager, "com.facebook.flash.app.data.ThreadManager", null, false,
      NUX_MANAGER, "com.facebook.flash.app.nux.NuxManager", null, false,
      FRIEND_ROW_ADAPTER_FACTORY, "com.facebook.flash.app.friends.FriendRowAdapterFactory", null, false,
      STORY_ADAPTER_FACTORY, "com.facebook.flash.app.stories.StoryAdapterFactory", null, false,
      CONTACT_UPLOADER, "com.facebook.flash.app.contacts.ContactUploader", null, false,
      RELIABILITY_LOGGER, "com.facebook.flash.analytics.ReliabilityLogger", null, false,
      SOUND_PLAYER, "com.facebook.flash.app.sound.SoundPlayer", null, false,
      GATEKEEPER, "com.facebook.gk.store.Gatekeeper", "com.facebook.gk.sessionless.GatekeeperQualifier", false,
      OK_TIGON_SERVICE_HOLDER, "com.facebook.tigon.oktigon.OkTigonServiceHolder", null, false,
      DATA_CLEANUP_JOB, "com.facebook.flash.service.scheduler.DataCleanupJob", null, false,
      EVENT_MANAGER, "com.facebook.flash.app.data.cache.EventManager", null, false,
      PROFILE_PIC_RESOLVER, "com.facebook.flash.app.profilepic.ProfilePicResolver", null, false,
      CONNECTIVITY_MONITOR, "com.facebook.flash.common.ConnectivityMonitor", null, false,
      SNACKBAR_MANAGER, "com.facebook.flash.app.view.snackbar.SnackbarManager", null, false,
      GROUP_CACHE, "com.facebook.flash.app.data.cache.GroupCache", null, false,
      OMNISTORE_CLEANUP_JOB, "com.facebook.flash.service.scheduler.OmnistoreCleanupJob", null, false,
      CAMERA_CONTROLLER, "com.facebook.flash.app.camera.capture.CameraController", null, false,
      DOWNLOAD_DISK_CACHE_LOGGER, "com.facebook.flash.service.network.DownloadDiskCacheLogger", null, false,
      MOBILE_CONFIG_UPDATER, "com.facebook.flash.app.mobileconfig.MobileConfigUpdater", null, false,
      MEDIA_STORE, "com.facebook.flash.app.data.cache.MediaStore2", null, false,
      BLOCKED_USERS_ADAPTER, "com.facebook.flash.app.settings.BlockedUsersAdapter", null, false,
      HTTP_CLIENT, "okhttp3.OkHttpClient", "com.facebook.flash.common.HttpClientQualifier", false,
      NETWORK_STATE, "com.facebook.flash.service.network.NetworkState", null, false,
      SCHEDULED_JOBS, "com.facebook.flash.service.scheduler.ScheduledJobs", null, false,
      UPLOAD_RUNNABLE, "com.facebook.flash.analytics.UploadRunnable", null, false,
      MAIN_THREAD_EXECUTOR, "java.util.concurrent.ExecutorService", "com.facebook.flash.app.concurrent.MainThread", false,
      DOWNLOAD_CONNECTION_CREATOR, "com.facebook.flash.app.network.download.DownloadConnectionCreator", null, false,
      FRIENDS_ADAPTER_FACTORY, "com.facebook.flash.app.friends.FriendsAdapterFactory", null, false,
      FRIEND_ITEM_HTTP_CLIENT, "okhttp3.OkHttpClient", "com.facebook.flash.common.FriendItem", false,
      PROFILE_PIC_UPDATER, "com.facebook.flash.app.profilepic.ProfilePicUpdater", null, false,
      CONNECTIVITY_BANNER_MANAGER, "com.facebook.flash.app.view.banner.ConnectivityBannerManager", null, false,
      PLAY_SERVICES_CHECKER, "com.facebook.flash.app.notification.PlayServicesChecker", null, false,
      ITEM_ADAPTER, "com.facebook.flash.app.settings.ItemAdapter", null, false,
      NOTIFICATION_DISPLAYER, "com.facebook.flash.app.notification.NotificationDisplayer", null, false,
      CONNECTION_POOL, "com.facebook.liblite.net.pool.ConnectionPool", null, false,
      STORY_HEADER_ADAPTER_FACTORY, "com.facebook.flash.app.stories.StoryHeaderAdapterFactory", null, false,
      INBOX_ADAPTER, "com.facebook.flash.app.groups.GroupCreator", null, false,
      VIDEO_STITCHER_CONFIG, "com.facebook.flash.app.config.VideoStitcherConfig", null, false,
      DOWNLOAD_ANALYTICS_LOGGER, "com.facebook.flash.app.network.download.DownloadAnalyticsLogger", null, false,
      UPDATE_CHECK_JOB, "com.facebook.flash.service.scheduler.UpdateCheckJob", null, false,
      CONTEXT, "android.content.Context", null, false,
      context, "android.content.Context", null, false,
      contextKey, "android.content.Context", null, false,
      ASSET_DOWNLOADER, "com.facebook.flash.app.config.AssetDownloader", null, false,
      MOBILE_CONFIG_MANAGER, "com.facebook.flash.app.mobileconfig.MobileConfigManager", null, false,
      PROFILE_CARD, "com.facebook.flash.app.friends.ProfileCard", null, false,
      MAIN_SCHEDULED_EXECUTOR, "java.util.concurrent.ScheduledExecutorService", "com.facebook.flash.app.concurrent.MainThread", false,
      MAIN_THREAD_SCHEDULED_EXECUTOR, "java.util.concurrent.ScheduledExecutorService", "com.facebook.flash.app.concurrent.MainThread", false,
      MAIN_THREAD_SCHEDULER, "java.util.concurrent.ScheduledExecutorService", "com.facebook.flash.app.concurrent.MainThread", false,
      CONTACT_REPOSITORY, "com.facebook.flash.app.data.cache.ContactRepository", null, false,
      GROUP_MANAGER, "com.facebook.flash.app.data.cache.GroupManager", null, false,
      DUPLICATE_DOWNLOAD_CLEANUP_JOB, "com.facebook.flash.service.scheduler.DuplicateDownloadCleanupJob", null, false,
      OMNISTORE_MANAGER, "com.facebook.flash.omnistore.OmnistoreManager", null, false,
      TYPING_SERVICE, "com.facebook.flash.app.mqtt.TypingService", null, false,
      MESSAGE_DOWNLOAD_PREFETCHER, "com.facebook.flash.app.network.download.MessageDownloadPrefetcher", null, false,
      BACKGROUND_EXECUTOR_SERVICE, "java.util.concurrent.ExecutorService", "com.facebook.flash.app.concurrent.BackgroundExecutor", false,
      LISTENING_EXECUTOR_SERVICE, "com.google.common.util.concurrent.ListeningExecutorService", "com.facebook.flash.app.concurrent.BackgroundExecutor", false,
      FRIENDSHIP_ACTIONS, "com.facebook.flash.app.friends.FriendshipActions", null, false,
      UPDATE_NOTIFIER, "com.facebook.flash.app.update.UpdateNotifier", null, false,
      DISK_SPACE_CONFIG, "com.facebook.flash.app.config.DiskSpaceConfig", null, false,
      PROFILE_PIC_URL_CACHE, "com.facebook.flash.app.profilepic.ProfilePicUrlCache", null, false,
      MESSAGE_CACHE, "com.facebook.flash.omnistore.cache.MessageCache", null, false,
      MEDIA_UPLOADER, "com.facebook.flash.app.postcapture.send.MediaUploader", null, false,
      CONTACT_MANAGER, "com.facebook.flash.app.data.cache.ContactManager", null, false,
      CONTACTS_DATABASE, "com.facebook.flash.service.database.ContactsDatabase", null, false,
      CHAT_SESSION, "com.facebook.flash.app.chat.session.ChatSession2", null, false,
      APP_CONFIG, "com.facebook.flash.common.AppConfig", null, false,
      APP_SCHEDULED_EXECUTOR, "java.util.concurrent.ScheduledExecutorService", "com.facebook.flash.app.concurrent.AppScheduledExecutor", false,
      BUILD_INFO, "com.facebook.flash.common.BuildInfo", null, false,
      COMMON, "com.facebook.flash.common.Common", null, false,
      COMMON_SERVICE, "com.facebook.flash.common.CommonService", null, false,
      DEFAULT_BACKGROUND_EXECUTOR_SERVICE, "java.util.concurrent.ExecutorService", "com.facebook.flash.app.concurrent.BackgroundExecutor", false,
      DEVICE_INFO, "com.facebook.flash.common.DeviceInfo", null, false,
      ERROR_LOGGER, "com.facebook.flash.app.errors.ErrorLogger", null, false,
      EXCEPTION_LOGGER, "com.facebook.flash.app.logging.ExceptionLogger", null, false,
      FEATURE_FLAGS, "com.facebook.flash.app.postcapture.FeatureFlags", null, false,
      FLASH_CLOCK, "com.facebook.flash.common.FlashClock", null, false,
      FLASH_CONFIG, "com.facebook.flash.app.config.FlashConfig", null, false,
      FLASH_LOGGER, "com.facebook.flash.analytics.FlashLogger", null, false,
      FLASH_NOTIFICATION_SERVICE, "com.facebook.flash.service.notification.FlashNotificationService", null, false,
      FLASH_SETTINGS, "com.facebook.flash.analytics.FlashSettings", null, false,
      FLASH_URLS, "com.facebook.flash.common.FlashUrls", null, false,
      FLASH_USER_SESSION, "com.facebook.flash.common.FlashUserSession", null, false,
      INBOX_CONTROLLER, "com.facebook.flash.app.inbox.injection.InboxAdapter", null, false,
      LIBRARY_COMPONENT, "com.keyboard.height.provider.lib.core.KeyboardHeightProvider", null, false,
      LITE_COMPONENT, "com.facebook.liblite.base.component.LiteComponent", null, false,
      MEDIA_REPOSITORY, "com.a.a.a.a.a.a_2", null, false,
      MOBILE_CONFIG_FACTORY, "com.facebook.mobileconfig.factory.MobileConfigFactory", null, false,
      MQTT_TOPIC_LIST_PROVIDERS, "com.facebook.flash.service.mqtt.MqttTopicListProvider", "com.facebook.flash.service.mqtt.MqttTopicList", true,
      NETWORK_STATISTICS, "com.facebook.liblite.network.statistics.NetworkStatistics", null, false,
      NOTIFIER_SET, "com.facebook.flash.app.listener.Notifier", null, true,
      OPERATIONS_ENGINE, "com.facebook.flash.app.errorreporting.ErrorReporter", null, false,
      SECONDARY_EXECUTOR, "com.google.common.util.concurrent.ListeningExecutorService", "com.facebook.flash.app.concurrent.SecondaryExecutor", false,
      SHARE_CONFIG, "com.facebook.flash.app.postcapture.send.ShareSender", null, false,
      TEXT_FORMATTER, "com.keyboard.height.provider.lib.core.KeyboardHeightProvider", null, false,
      TRACKING_CLIENT, "com.vendor.tracking.sdk.client.api.TrackingClient", null, false,
      UPDATE_HELPER, "com.facebook.flash.app.update.UpdateHelper", null, false,
      USER_INFO, "com.facebook.flash.common.UserInfo", null, false,
      XANALYTICS, "com.facebook.xanalytics.XAnalytics", null, false,
      XANALYTICS_PROVIDER, "com.facebook.xanalytics.XAnalyticsProvider", null, false,
      activityManager, "android.app.ActivityManager", null, false,
      alternateViewerContextId, "com.facebook.auth.viewercontext.ViewerContext", "com.facebook.auth.viewercontext.AlternateViewerContextQualifier", false,
      viewerContextId, "com.facebook.auth.viewercontext.ViewerContext", "com.facebook.auth.viewercontext.ViewerContextQualifier", false,
  };

  /**
   * The types the injector takes from the static binding table when static DI is on: the types
   * the callers look up under each key, and the types the table's cases build. Type, qualifier,
   * id.
   */
  private static final Object[] STATIC_TYPES = {
      "com.facebook.flash.app.aldrin.AldrinController", null, 69,
      "com.facebook.analytics2.logger.AnalyticsLogger", null, 31,
      "com.facebook.flash.analytics.FlashAnalyticsLogger", null, 100,
      "com.facebook.flash.service.network.ApiResponseChecker", null, 61,
      "com.facebook.flash.common.AppSettings", null, 7,
      "com.facebook.flash.service.network.AssetsDownloader", null, 64,
      "com.facebook.flash.service.scheduler.AssetsDownloadJob", null, 123,
      "com.facebook.flash.app.config.AssetDownloader", null, 209,
      "com.facebook.flash.app.network.download.AssetDownloadCoordinator", null, 73,
      "com.facebook.flash.app.network.download.AssetDownloadDiskStorageCleaner", null, 126,
      "com.facebook.flash.app.network.download.AssetDownloadManifestFetcher", null, 95,
      "com.facebook.flash.app.network.download.AssetDownloadNetworkRequestRunner", null, 49,
      "com.facebook.flash.app.chat.audio.AudioPlayer", null, 30,
      "com.facebook.flash.app.login.AuthRepository", null, 71,
      "com.facebook.flash.common.AuthSession", null, 20,
      "com.facebook.flash.app.chat.editgroup.AvatarColors", null, 74,
      "java.util.concurrent.ExecutorService", "com.facebook.flash.app.concurrent.BackgroundExecutor", 67,
      "com.google.common.util.concurrent.ListeningExecutorService", "com.facebook.flash.app.concurrent.BackgroundExecutor", 67,
      "com.facebook.flash.app.camera.capture.BitmapLoader", null, 28,
      "com.facebook.flash.app.settings.BlockedUsersAdapter", null, 174,
      "com.facebook.flash.app.bugreporter.BugReportManager", null, 119,
      "com.facebook.flash.app.camera.CameraBadgeLogger", null, 82,
      "com.facebook.flash.app.camera.capture.CameraController", null, 168,
      "com.facebook.flash.app.camera.iface.CameraView", null, 127,
      "com.facebook.flash.app.chat.session.ChatSession2", null, 238,
      "com.facebook.common.time.Clock", null, 14,
      "com.facebook.liblite.net.pool.ConnectionPool", null, 193,
      "com.facebook.flash.app.view.banner.ConnectivityBannerManager", null, 185,
      "com.facebook.flash.common.ConnectivityMonitor", null, 162,
      "com.facebook.flash.service.database.ContactsDatabase", null, 237,
      "com.facebook.flash.app.data.store.ContactsStore", null, 136,
      "com.facebook.flash.omnistore.cache.ContactCache", null, 4,
      "com.facebook.flash.app.data.cache.ContactManager", null, 236,
      "com.facebook.flash.app.data.cache.ContactRepository", null, 214,
      "com.facebook.flash.app.contacts.ContactUploader", null, 149,
      "android.content.Context", null, 207,
      "com.facebook.flash.app.data.model.event.CustomEventFactory", null, 6,
      "com.facebook.flash.service.scheduler.DataCleanupJob", null, 158,
      "com.facebook.flash.app.deeplink.DeeplinkHandler", null, 98,
      "com.facebook.flash.app.DeepLinkRouter", null, 23,
      "com.facebook.mobileconfig.inject.DelegatingMobileConfigManagerHolder", null, 106,
      "com.facebook.flash.app.config.DiskSpaceConfig", null, 228,
      "com.facebook.flash.app.config.DownloaderConfig", null, 121,
      "com.facebook.flash.app.network.download.DownloadAnalyticsLogger", null, 200,
      "com.facebook.flash.app.network.download.DownloadConnectionCreator", null, 180,
      "com.facebook.flash.service.network.DownloadDiskCacheLogger", null, 169,
      "com.facebook.flash.service.network.DownloadDiskCacheManager", null, 120,
      "com.facebook.flash.service.scheduler.DuplicateDownloadCleanupJob", null, 217,
      "com.facebook.flash.app.chat.participants.title.EditGroupTitleController", null, 81,
      "com.facebook.flash.app.data.EmojiRepository", null, 43,
      "com.facebook.flash.app.data.cache.EventCache", null, 40,
      "com.facebook.flash.app.data.cache.EventManager", null, 159,
      "com.facebook.flash.service.network.FileCleanup", null, 128,
      "com.facebook.flash.app.network.download.FlashAssetDownloader", null, 90,
      "com.facebook.flash.app.camera.capture.FlashControllerProvider", null, 139,
      "com.facebook.flash.service.database.FlashDatabase", null, 91,
      "com.facebook.flash.app.data.FlashDataManager", null, 0,
      "com.facebook.flash.app.media.upload.FlashMediaUploader", null, 105,
      "com.facebook.flash.service.mqtt.FlashMqttClient", null, 104,
      "com.facebook.flash.app.update.FlashUpdateManager", null, 124,
      "com.facebook.flash.app.media.upload.FlashUploadCoordinator", null, 19,
      "com.facebook.flash.app.foreground.ForegroundTracker", null, 72,
      "com.facebook.flash.app.model.frame.FrameManager", null, 99,
      "com.facebook.flash.app.friends.FriendshipActions", null, 225,
      "com.facebook.flash.app.friends.FriendsRecyclerAdapter", null, 133,
      "com.facebook.flash.app.friends.FriendsAdapterFactory", null, 182,
      "com.facebook.flash.app.friends.FriendsListAdapterFactory", null, 107,
      "okhttp3.OkHttpClient", "com.facebook.flash.common.FriendItem", 183,
      "com.facebook.flash.app.friends.FriendPresenterFactory", null, 45,
      "com.facebook.flash.app.friends.FriendRowAdapterFactory", null, 147,
      "com.facebook.flash.app.friends.FriendSearchClient", null, 44,
      "com.facebook.flash.app.camera.gallery.GalleryLoader", null, 117,
      "com.facebook.gk.store.Gatekeeper", "com.facebook.gk.sessionless.GatekeeperQualifier", 155,
      "com.facebook.gk.store.GatekeeperStore", "com.facebook.gk.sessionless.GatekeeperQualifier", 122,
      "com.facebook.gk.store.GatekeeperWriter", "com.facebook.gk.sessionless.GatekeeperQualifier", 46,
      "com.facebook.gk.store.GatekeeperManager", "com.facebook.gk.sessionless.GatekeeperQualifier", 46,
      "com.facebook.flash.app.data.cache.GroupCache", null, 165,
      "com.facebook.flash.omnistore.cache.GroupCache", null, 165,
      "com.facebook.flash.app.data.cache.GroupManager", null, 216,
      "okhttp3.OkHttpClient", "com.facebook.flash.common.HttpClientQualifier", 183,
      "com.facebook.imagepipeline.f.h", null, 137,
      "com.facebook.flash.app.inbox.InboxAdapterFactory", null, 87,
      "com.facebook.flash.app.invite.invitesection.InviteContext", null, 48,
      "com.facebook.flash.app.invite.InviteLinkClient", null, 86,
      "com.facebook.flash.app.settings.ItemAdapter", null, 189,
      "com.facebook.flash.app.data.ThreadManager", null, 145,
      "com.facebook.flash.app.login.LoginEventLogger", null, 144,
      "com.facebook.flash.app.login.LoginNavigator", null, 85,
      "java.util.concurrent.ExecutorService", "com.facebook.flash.app.concurrent.MainThread", 33,
      "com.google.common.util.concurrent.ListeningExecutorService", "com.facebook.flash.app.concurrent.MainThread", 33,
      "java.util.concurrent.ScheduledExecutorService", "com.facebook.flash.app.concurrent.MainThread", 213,
      "com.facebook.mobileconfig.inject.ShadowConfigReader", null, 79,
      "com.facebook.flash.app.model.mask.MaskInstaller", null, 80,
      "com.facebook.flash.app.model.mask.MaskManager", null, 10,
      "com.facebook.flash.analytics.MediaAnalyticsListener", null, 5,
      "com.facebook.flash.service.network.MediaCache", null, 109,
      "com.facebook.flash.app.network.download.MediaDownloadCoordinator", null, 77,
      "com.facebook.flash.app.network.download.MediaDownloadDuplicateDetector", null, 47,
      "com.facebook.flash.service.network.download.MediaDownloadManager", null, 97,
      "com.facebook.flash.service.database.MediaManagerDatabase", null, 143,
      "com.facebook.flash.app.data.cache.MediaStore2", null, 171,
      "com.facebook.flash.app.postcapture.send.MediaUploader", null, 235,
      "okhttp3.OkHttpClient", "com.facebook.flash.common.MediaUploadQualifier", 183,
      "com.facebook.flash.app.mediaviewer.MediaViewerCache", null, 83,
      "com.facebook.flash.omnistore.cache.MessageCache", null, 234,
      "com.facebook.flash.app.network.download.MessageDownloadPrefetcher", null, 222,
      "com.facebook.flash.omnistore.messaging.MessagingClient", null, 96,
      "com.facebook.flash.app.mobileconfig.MobileConfigManager", null, 211,
      "com.facebook.flash.app.mobileconfig.MobileConfigUpdater", null, 170,
      "com.facebook.flash.app.data.ModelCache", null, 27,
      "com.facebook.flash.service.network.NetworkExecutor", null, 29,
      "com.facebook.flash.app.network.download.NetworkRequestRunner", null, 1,
      "com.facebook.flash.service.network.NetworkState", null, 176,
      "com.facebook.flash.service.network.NetworkStatisticsUploadScheduledTask", null, 101,
      "com.facebook.flash.app.notification.NotificationDisplayer", null, 192,
      "com.facebook.flash.app.notification.NotificationStore", null, 103,
      "com.facebook.flash.app.nux.NuxManager", null, 146,
      "com.fasterxml.jackson.databind.ObjectMapper", null, 89,
      "com.facebook.flash.app.media.upload.network.OkHttpRequestExecutor", null, 130,
      "com.facebook.tigon.oktigon.OkTigonServiceHolder", null, 157,
      "com.facebook.flash.service.scheduler.OmnistoreCleanupJob", null, 166,
      "com.facebook.flash.omnistore.OmnistoreDeltaHandler", null, 78,
      "com.facebook.flash.omnistore.OmnistoreManager", null, 219,
      "android.content.pm.PackageManager", null, 142,
      "com.facebook.flash.app.notification.PlayServicesChecker", null, 187,
      "com.facebook.flash.app.config.PrefetchDedupConfig", null, 131,
      "com.facebook.flash.app.mqtt.PresenceService", null, 111,
      "com.facebook.flash.app.friends.ProfileCard", null, 212,
      "com.facebook.flash.app.profilepic.ProfilePicManager", null, 11,
      "com.facebook.flash.app.images.ProfilePicManager", null, 11,
      "com.facebook.flash.app.manager.ProfilePicManager", null, 11,
      "com.facebook.flash.app.picture.ProfilePicManager", null, 11,
      "com.facebook.flash.app.profile.ProfilePicManager", null, 11,
      "com.facebook.flash.app.profilepic.ProfilePicResolver", null, 160,
      "com.facebook.flash.app.profilepic.ProfilePicUpdater", null, 184,
      "com.facebook.flash.app.profilepic.ProfilePicUrlCache", null, 229,
      "com.facebook.flash.service.notification.PushTokenRegistrar", null, 125,
      "com.facebook.flash.app.friends.PymkHelperFactory", null, 13,
      "com.facebook.mobileconfig.inject.DelegatingMobileConfigManagerHolder", "com.facebook.mobileconfig.inject.MobileConfigQualifier", 42,
      "com.facebook.flash.app.login.RegistrationFlow", null, 12,
      "com.facebook.flash.analytics.ReliabilityLogger", null, 150,
      "com.facebook.flash.service.scheduler.ScheduledJobs", null, 177,
      "com.facebook.flash.app.chat.screenshot.ScreenshotObserver", null, 132,
      "com.facebook.flash.app.postcapture.send.SendAdapter", null, 65,
      "com.facebook.flash.app.config.ServerConfig", null, 22,
      "com.facebook.flash.analytics.SessionTracker", null, 102,
      "android.content.SharedPreferences", null, 75,
      "com.facebook.flash.app.invite.ShareTargetCache", null, 53,
      "com.facebook.flash.app.view.snackbar.SnackbarManager", null, 163,
      "com.facebook.flash.app.sound.SoundPlayer", null, 152,
      "com.facebook.flash.app.model.stickers.StickerLoader", null, 25,
      "com.facebook.flash.app.stories.StoryAdapterFactory", null, 148,
      "com.facebook.flash.app.storychannels.StoryChannelStore", null, 70,
      "com.facebook.flash.app.stories.StoryHeaderAdapterFactory", null, 194,
      "com.facebook.flash.app.data.cache.StoryRepository", null, 54,
      "com.facebook.flash.app.chat.injection.TextFilter", null, 17,
      "com.facebook.flash.app.chat.text.TextFilterWatcherProvider", null, 115,
      "com.facebook.flash.app.chat.text.TextMessageSender", null, 56,
      "com.facebook.flash.app.mqtt.TypingService", null, 221,
      "com.facebook.flash.service.scheduler.UpdateCheckJob", null, 204,
      "com.facebook.flash.app.update.UpdateNotifier", null, 226,
      "com.facebook.flash.app.media.upload.UploaderLocalDbHelper", null, 93,
      "com.facebook.flash.service.database.UploaderPartDatabase", null, 3,
      "com.facebook.flash.app.media.upload.job.scheduler.UploadJobScheduler", null, 68,
      "com.facebook.flash.analytics.UploadRunnable", null, 178,
      "com.facebook.flash.analytics.UploadTask", null, 88,
      "com.facebook.flash.app.config.VideoStitcherConfig", null, 199,
      "com.facebook.flash.app.postcapture.VideoStitchingStateManager", null, 21,
      "com.facebook.flash.app.chat.audio.VoiceController", null, 92,
      "com.facebook.flash.app.config.VoiceVideoConfig", null, 38,
      "com.facebook.common.error.DefaultErrorReporter", null, 62,
      "java.lang.Integer", "com.facebook.common.processinfo.PidQualifier", 16,
      "com.facebook.common.processinfo.ProcessInfoSource", null, 2,
      "com.facebook.flash.app.tracking.ProfilePicManager", null, 11,
      "com.facebook.common.processinfo.ProcessInfoManager", null, 2,
      "com.facebook.flash.app.settings.internal.MaskDownloader", null, 8,
      "com.facebook.flash.common.NetworkProvider", null, 15,
      "com.facebook.content.ContentStore", null, 18,
      "com.facebook.flash.app.config.FlashServerConfig", null, 22,
      "com.facebook.flash.analytics.MessageLatencyTracker", null, 26,
      "com.facebook.flash.omnistore.cache.EventCache", null, 32,
      "com.facebook.content.ContentQueue", null, 34,
      "com.facebook.content.ContentLoader", null, 35,
      "com.facebook.content.ContentManager", null, 36,
      "com.facebook.flash.app.mqtt.TypingTopicListProvider", null, 37,
      "com.facebook.flash.app.mobileconfig.UserDataCleaner", null, 39,
      "com.facebook.flash.app.mqtt.PresenceManager", null, 50,
      "com.facebook.flash.common.BusFactory", null, 58,
      "com.facebook.flash.app.analytics.FlashAnalyticsCore", null, 59,
      "com.facebook.tigon.oktigon.OkTigonService", null, 60,
      "com.facebook.flash.app.config.UploadSchedulerConfig", null, 63,
      "com.facebook.flash.app.mqtt.PresenceTopicListProvider", null, 76,
      "com.facebook.content.ContentCache", null, 110,
      "com.facebook.flash.app.settings.internal.FriendQrCodeDialog", null, 135,
      "com.facebook.flash.common.AppInfo", null, 151,
      "com.facebook.flash.common.AdminProvider", null, 153,
      "com.facebook.gk.store.Gatekeeper", null, 155,
      "com.facebook.content.ContentDefaults", null, 156,
      "com.facebook.flash.app.update.UpdateProvider", null, 161,
      "com.facebook.flash.omnistore.mqtt.MqttPublisher", null, 172,
      "com.facebook.flash.net.dns.FlashDnsResolver", null, 186,
      "com.facebook.flash.app.misc.SessionManager", null, 190,
      "com.facebook.flash.common.FlashEnvironment", null, 195,
      "com.facebook.flash.app.inbox.injection.InboxAdapter", null, 197,
      "com.facebook.flash.app.mobileconfig.MobileConfigFetcher", null, 198,
      "com.facebook.flash.common.AppIdProvider", null, 205,
      "com.facebook.flash.app.postcapture.PostCaptureFactory", null, 206,
      "com.facebook.flash.app.profile.ProfilePicFactory", null, 208,
      "com.facebook.flash.net.ssl.SslSocketFactoryProvider", null, 218,
      "com.facebook.flash.app.mqtt.TypingManager", null, 220,
      "com.facebook.flash.app.postcapture.send.ShareSender", null, 227,
      "com.facebook.flash.app.extras.ExtrasFactory", null, 240,
  };

  /**
   * Maps an id to a three-element array: type name, qualifier name or null, and set flag. It is
   * built from KEY_TYPES.
   */
  private static final Map<Integer, Object[]> TYPES_BY_ID = new HashMap<Integer, Object[]>();
  /**
   * Maps a typeName key to its id, built from STATIC_TYPES. Both maps are written only while the
   * class initializes and are only read afterwards.
   */
  private static final Map<String, Integer> STATIC_IDS_BY_TYPE = new HashMap<String, Integer>();

  static {
    // Static initializers run in textual order, so the two arrays and both maps already exist when
    // this block runs; moved above them, the maps would still be null and class loading would
    // fail. Rows are four wide, so a KEY_TYPES length that is not a multiple of four would index
    // past the end and fail class initialization.
    for (int row = 0; row < KEY_TYPES.length; row += 4) {
      Integer id = (Integer) KEY_TYPES[row];
      // The first row wins. Repeated ids, some with different types such as 33 and 183, resolve to
      // whichever row appears earliest in KEY_TYPES, so reordering rows changes what typeOf
      // reports.
      if (!TYPES_BY_ID.containsKey(id)) {
        // The fresh array drops the id column and keeps the order type, qualifier, set flag, which
        // is the order callers of typeOf index by.
        TYPES_BY_ID.put(id, new Object[] {KEY_TYPES[row + 1], KEY_TYPES[row + 2], KEY_TYPES[row + 3]});
      }
    }
    // Rows here are three wide; a length not divisible by three would fail class initialization
    // the same way.
    for (int row = 0; row < STATIC_TYPES.length; row += 3) {
      // Keys combine type and qualifier through typeName, the same function staticIdOf uses, so a
      // lookup matches only when both names agree exactly. put replaces, so a repeated pair would
      // keep the last row's id; the current table repeats no pair.
      STATIC_IDS_BY_TYPE.put(
          typeName((String) STATIC_TYPES[row], (String) STATIC_TYPES[row + 1]),
          (Integer) STATIC_TYPES[row + 2]);
    }
  }

  private BindingKeys() {
  }

  /**
   * Example: Integer with PidQualifier becomes the Integer class name, then '@', then the
   * qualifier class name. With no qualifier the type name alone is the key, so a qualified and an
   * unqualified binding of one type never collide.
   */
  private static String typeName(String type, String qualifier) {
    return qualifier == null ? type : type + "@" + qualifier;
  }

  /**
   * The id the static binding table builds the type under, or -1.
   */
  public static int staticIdOf(Class<?> type, Class<?> qualifier) {
    // Class.getName gives the binary name, with '$' before a nested class's name, so table strings
    // must be written the same way to match. A null type throws NullPointerException here, while a
    // null qualifier selects the unqualified entry.
    Integer id = STATIC_IDS_BY_TYPE.get(
        typeName(type.getName(), qualifier == null ? null : qualifier.getName()));
    // Unboxes the found id. -1 covers every miss, including types that only KEY_TYPES knows, such
    // as AppConfig at 241.
    return id == null ? -1 : id;
  }

  /**
   * The bound type, qualifier and set flag of the key with the id, or null when no key has it.
   */
  static Object[] typeOf(int id) {
    // Returns the array held in the map itself, not a copy, so writing into it changes what every
    // later call sees. Ids without a row, such as 24 or 8, give null.
    return TYPES_BY_ID.get(id);
  }
}
