/*
 * Stores each setting as a boolean or an int in the given SharedPreferences, under a key derived
 * from PrefKeys.SETTINGS. Booleans go through get and put, which supply the default used while a
 * key is unset. getInstance makes one shared object from the module's preferences with
 * double-checked locking under a ScopeGuard; the public constructor lets other code pass its own
 * preferences. Several pairs of methods are names for one key and read and write the same value.
 */
package com.facebook.flash.common;

import android.content.SharedPreferences;

import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;

import javax.inject.Singleton;

/**
 * The user's app settings and one-time flags, kept in the app's SharedPreferences.
 *
 * Some settings come with the login: ConnectivityMonitor.saveSession writes the auto-friend and
 * story privacy values under the keys declared here. The mobile data settings are shared with
 * DataSettings.
 */
@Singleton
public class AppSettings implements FlashSettings {
  /**
   * Package-visible so other classes in this package can write these keys directly.
   */
  static final String AUTO_FRIEND = PrefKeys.SETTINGS.extend("auto_friend").getKey();
  static final String STORY_PRIVACY = PrefKeys.SETTINGS.extend("story_privacy").getKey();
  static final String PRELOAD = PrefKeys.SETTINGS.extend("preload").getKey();
  static final String DATA_CONTROL_DISABLED =
      PrefKeys.SETTINGS.extend("data_control_disabled").getKey();

  private static final String SHOW_NUX = PrefKeys.SETTINGS.extend("show_nux").getKey();
  private static final String TERMS_OPENED = PrefKeys.SETTINGS.extend("terms_opened").getKey();
  private static final String FRONT_CAMERA = PrefKeys.SETTINGS.extend("front_camera").getKey();
  private static final String CONTACTS_SYNC = PrefKeys.SETTINGS.extend("contacts_sync").getKey();
  /**
   * Kept as a PrefKey, not a string, so each group id extends it into a key of its own.
   */
  private static final PrefKey GROUP_NOTIFICATION = PrefKeys.SETTINGS.extend("group_notification");
  private static final String CAPTION_NUX_SHOWN =
      PrefKeys.SETTINGS.extend("caption_nux_shown").getKey();
  private static final String FRAMES_NUX_SHOWN =
      PrefKeys.SETTINGS.extend("frames_nux_shown").getKey();
  private static final String STORY_NUX_SHOWN = PrefKeys.SETTINGS.extend("story_nux_shown").getKey();
  private static final String FIRST_SEND_DONE = PrefKeys.SETTINGS.extend("first_send_done").getKey();
  private static final String STORY_POST_COUNT =
      PrefKeys.SETTINGS.extend("story_post_count").getKey();
  private static final String MESSAGE_COUNTER = PrefKeys.SETTINGS.extend("message_counter").getKey();
  private static final String DEBUG_OVERLAY = PrefKeys.SETTINGS.extend("debug_overlay").getKey();
  private static final String NATIVE_CAPTURE_DEBUG =
      PrefKeys.SETTINGS.extend("native_capture_debug").getKey();
  private static final String CONNECTIVITY_BANNER =
      PrefKeys.SETTINGS.extend("connectivity_banner").getKey();
  private static final String MQTT_PRESENCE = PrefKeys.SETTINGS.extend("mqtt_presence").getKey();
  private static final String MQTT_TYPING = PrefKeys.SETTINGS.extend("mqtt_typing").getKey();

  /**
   * Volatile so a thread outside the lock sees a fully built object.
   */
  private static volatile AppSettings instance;

  private final SharedPreferences prefs;

  public static final AppSettings getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (AppSettings.class) {
        ScopeGuard guard = ScopeGuard.enter(instance, injector);
        // Without a guard, nothing is built and the field, maybe still null, is returned.
        if (guard != null) {
          try {
            Injector applicationInjector = injector.getApplicationInjector();
            instance = new AppSettings(FlashModule.getSharedPreferences(applicationInjector));
          } finally {
            guard.exit();
          }
        }
      }
    }
    return instance;
  }

  public AppSettings(SharedPreferences prefs) {
    this.prefs = prefs;
  }

  private boolean get(String key, boolean defaultValue) {
    // The default is returned only while the key is unset, so it decides first-run behaviour.
    return prefs.getBoolean(key, defaultValue);
  }

  private void put(String key, boolean value) {
    // apply updates memory at once and writes the file in the background.
    prefs.edit().putBoolean(key, value).apply();
  }

  // New user experience.

  /**
   * The NUX is due until it has been finished once; a deep link can ask for it again.
   */
  public final boolean shouldShowNux() {
    // Defaults to true, so a fresh install shows the NUX.
    return get(SHOW_NUX, true);
  }

  public final void setShowNux(boolean show) {
    put(SHOW_NUX, show);
  }

  /**
   * Writes the same flag as setShowNux: false once the NUX has been gone through.
   */
  public final void setNuxSeen(boolean show) {
    put(SHOW_NUX, show);
  }

  public final boolean hasCaptionNuxPending() {
    // The stored flag means shown, so pending is its inverse: true until markCaptionNuxShown.
    return !get(CAPTION_NUX_SHOWN, false);
  }

  public final void markCaptionNuxShown() {
    put(CAPTION_NUX_SHOWN, true);
  }

  public final boolean hasFramesNuxPending() {
    return !get(FRAMES_NUX_SHOWN, false);
  }

  public final void markFramesNuxShown() {
    put(FRAMES_NUX_SHOWN, true);
  }

  public final boolean hasStoryNuxPending() {
    return !get(STORY_NUX_SHOWN, false);
  }

  public final void markStoryNuxShown() {
    put(STORY_NUX_SHOWN, true);
  }

  public final void markFirstSendDone() {
    put(FIRST_SEND_DONE, true);
  }

  public final void setTermsOpened(boolean opened) {
    put(TERMS_OPENED, opened);
  }

  // Camera.

  public final boolean isFrontCameraPreferred() {
    // The back camera is used until this is set.
    return get(FRONT_CAMERA, false);
  }

  public final void setFrontCameraPreferred(boolean front) {
    put(FRONT_CAMERA, front);
  }

  public final boolean isInternalBuild() {
    // Not stored; it comes from BuildFlags on each call.
    return BuildFlags.isInternalBuild();
  }

  // Contacts. Upload and sync are one setting, off until the user opts in.

  public final boolean isContactsSync() {
    return get(CONTACTS_SYNC, false);
  }

  public final void setContactsSync(boolean enabled) {
    put(CONTACTS_SYNC, enabled);
  }

  public final boolean isContactUploadEnabled() {
    // Upload, sync and isContactsSync all read the one CONTACTS_SYNC key, which defaults to false.
    return isContactsSync();
  }

  public final void setContactsUploadEnabled(boolean enabled) {
    setContactsSync(enabled);
  }

  public final boolean shouldSyncContacts() {
    return isContactsSync();
  }

  // Friends and stories.

  public final boolean isAutoFriendEnabled() {
    return get(AUTO_FRIEND, false);
  }

  public final boolean isAutoFriendingEnabled() {
    // Same AUTO_FRIEND value as isAutoFriendEnabled.
    return isAutoFriendEnabled();
  }

  public final void setAutoFriendEnabled(boolean enabled) {
    put(AUTO_FRIEND, enabled);
  }

  /**
   * 0 friends, 1 followers, 3 custom.
   */
  public final int getStoryPrivacy() {
    // 0 while unset; setStoryPrivacy stores any int without a check.
    return prefs.getInt(STORY_PRIVACY, 0);
  }

  public final int getPrivacy() {
    return getStoryPrivacy();
  }

  public final void setStoryPrivacy(int privacy) {
    prefs.edit().putInt(STORY_PRIVACY, privacy).apply();
  }

  public final int getStoryPostCount() {
    return prefs.getInt(STORY_POST_COUNT, 0);
  }

  public final synchronized void incrementStoryPostCount() {
    // Synchronized so two calls in this process cannot both read 4 and both write 5; it locks the
    // same monitor as nextCounter.
    prefs.edit().putInt(STORY_POST_COUNT, getStoryPostCount() + 1).apply();
  }

  // Groups.

  public final boolean isGroupNotificationEnabled(String groupId) {
    // One key per group id; groups never set default to on.
    return get(GROUP_NOTIFICATION.extend(groupId).getKey(), true);
  }

  public final void setGroupNotificationEnabled(String groupId, boolean enabled) {
    put(GROUP_NOTIFICATION.extend(groupId).getKey(), enabled);
  }

  /**
   * The next value of the persistent message counter.
   */
  public final synchronized int nextCounter() {
    // An absent value reads as 0, so the first call returns 1; past Integer.MAX_VALUE the int
    // wraps to negative.
    int next = prefs.getInt(MESSAGE_COUNTER, 0) + 1;
    // commit writes synchronously, unlike apply in put, so the value is on disk before it is
    // returned; its boolean result is ignored.
    prefs.edit().putInt(MESSAGE_COUNTER, next).commit();
    return next;
  }

  // Mobile data.

  public final boolean isDataControlDisabled() {
    return get(DATA_CONTROL_DISABLED, false);
  }

  public final void setDataControlDisabled(boolean disabled) {
    put(DATA_CONTROL_DISABLED, disabled);
  }

  public final boolean shouldPreload() {
    // Defaults to true, so preloading is on until turned off.
    return get(PRELOAD, true);
  }

  public final boolean isMessagePrefetchEnabled() {
    return shouldPreload();
  }

  /**
   * Background downloads may use mobile data unless data control is on and the user chose to
   * download on demand.
   */
  public final boolean isMobileDataDownloadAllowed() {
    // For example, data control on with preload off gives false, while data control off gives true
    // whatever preload says.
    return isDataControlDisabled() || shouldPreload();
  }

  /**
   * With data control on, low-priority uploads wait for Wi-Fi.
   */
  @Override
  public final boolean isMobileDataAllowed() {
    // True only when data control is disabled; preload plays no part here.
    return isDataControlDisabled();
  }

  // Developer toggles of the internal settings screen.

  public final boolean isDebugOverlayEnabled() {
    return get(DEBUG_OVERLAY, false);
  }

  public final void setDebugOverlayEnabled(boolean enabled) {
    put(DEBUG_OVERLAY, enabled);
  }

  public final boolean isNativeCaptureDebugEnabled() {
    return get(NATIVE_CAPTURE_DEBUG, false);
  }

  public final void setNativeCaptureDebugEnabled(boolean enabled) {
    put(NATIVE_CAPTURE_DEBUG, enabled);
  }

  /**
   * The banner is for employees only; for them the stored flag, on by default, decides.
   */
  public final boolean isConnectivityBannerEnabled(boolean isEmployee) {
    // Non-employees always get false, and the flag is not even read for them.
    return isEmployee && get(CONNECTIVITY_BANNER, true);
  }

  public final void setConnectivityBannerEnabled(boolean enabled) {
    put(CONNECTIVITY_BANNER, enabled);
  }

  /**
   * The local MQTT presence switch; the remote rollout is read from mobile config by callers.
   */
  public final boolean isMqttPresenceEnabled() {
    return get(MQTT_PRESENCE, false);
  }

  public final boolean isMqttPresenceDebugEnabled() {
    // Same MQTT_PRESENCE key, which the debug setter below also writes.
    return isMqttPresenceEnabled();
  }

  public final void setMqttPresenceDebugEnabled(boolean enabled) {
    put(MQTT_PRESENCE, enabled);
  }

  public final boolean isMqttTypingEnabled() {
    return get(MQTT_TYPING, false);
  }

  public final boolean isMqttTypingDebugEnabled() {
    // Same MQTT_TYPING key, which the debug setter below also writes.
    return isMqttTypingEnabled();
  }

  public final void setMqttTypingDebugEnabled(boolean enabled) {
    put(MQTT_TYPING, enabled);
  }
}
