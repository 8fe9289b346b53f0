/*
 * Registers a push token with the server and records the result in SharedPreferences under three
 * keys: the token, the app version it was sent for and a completion flag. registerToken skips the
 * network when a completed registration already matches the token and current version;
 * clearRegistration resets the flag so the next call resends, and deregisterToken sends an
 * asynchronous request for the stored token. Success and failure are reported to the analytics
 * logger.
 */
package com.facebook.flash.service.notification;

import android.content.SharedPreferences;
import android.os.Build;

import com.facebook.debug.log.Logger;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.common.DeviceIdentity;
import com.facebook.flash.common.DeviceInfo;
import com.facebook.flash.common.PrefKey;
import com.facebook.flash.common.PrefKeys;
import com.facebook.flash.service.network.ApiResponseChecker;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;

import javax.inject.Singleton;

@Singleton
public class PushTokenRegistrar {
  private static final String TAG = PushTokenRegistrar.class.getSimpleName();

  /**
   * All three keys below share this push_token_registration prefix under the root key.
   */
  private static final PrefKey registrationPrefsKeys = PrefKeys.ROOT
      .extend("push_token_registration");

  public static final PrefKey registrationCompleteKey = registrationPrefsKeys
      .extend("registration_complete");
  public static final PrefKey pushTokenKey = registrationPrefsKeys
      .extend("push_token");
  public static final PrefKey pushTokenVersionKey = registrationPrefsKeys
      .extend("push_token_version");

  private final NetworkExecutor networkExecutor;
  private final DeviceInfo deviceInfo;
  private final ApiResponseChecker apiResponseChecker;
  private final SharedPreferences preferences;
  private final FlashAnalyticsLogger analyticsLogger;

  public PushTokenRegistrar(final NetworkExecutor networkExecutor,
      final DeviceInfo deviceInfo,
      final ApiResponseChecker apiResponseChecker,
      final SharedPreferences preferences,
      final FlashAnalyticsLogger analyticsLogger) {
    this.networkExecutor = networkExecutor;
    this.deviceInfo = deviceInfo;
    this.apiResponseChecker = apiResponseChecker;
    this.preferences = preferences;
    this.analyticsLogger = analyticsLogger;
  }

  public final void registerToken(final String token, PushTokenType tokenType) {
    // Only a completed registration can short-circuit; with the flag false, or absent and so
    // false, the token is always sent.
    if (this.preferences.getBoolean(registrationCompleteKey.getKey(), false)) {
      String oldToken = this.preferences.getString(pushTokenKey.getKey(), null);
      String oldVersion = this.preferences.getString(pushTokenVersionKey.getKey(),
          null);
      // Nothing to do when the same token is already registered for this app version.
      if (oldToken != null && oldToken.equals(token)
          && this.deviceInfo.getAppVersion().equals(oldVersion)) {
        return;
      }
      // The flag is cleared and committed before the send, so an interruption during the request
      // leaves the registration marked incomplete.
      this.preferences.edit()
          .putBoolean(registrationCompleteKey.getKey(),
              false).commit();
    }
    // Uses fetchSync; FlashRegistrationIntentService calls registerToken from its worker thread.
    boolean success = this.sendTokenToServer(token, tokenType);
    // Token and version are saved even on failure; for example a failed send of token T for
    // version 1.2 stores T, 1.2 and false, so the next call for T sends again.
    this.preferences.edit()
        .putString(pushTokenKey.getKey(), token)
        .putBoolean(registrationCompleteKey.getKey(), success)
        .putString(pushTokenVersionKey.getKey(), this.deviceInfo.getAppVersion()).commit();
    // The success event carries the same token, device and version fields the failure event
    // carries.
    if (success) {
      analyticsLogger.logEvent(FlashEvents.FLASH_PUSH_TOKEN_REGISTRATION_SUCCESS,
      new ImmutableMap.Builder<String, String>().put("push_notification_token", token).put("os_ver", Build.VERSION.RELEASE).put("device_id", DeviceIdentity.getDeviceId()).put("push_notification_token_type", tokenType.name()).put("push_notification_token_version", this.deviceInfo.getAppVersion()).build());
    }
  }

  /**
   * Returns true only if fetchSync and checkResponse finish without an IOException; unchecked
   * exceptions pass through to the caller.
   */
  private boolean sendTokenToServer(final String token, PushTokenType tokenType) {
    boolean success;
    try {
      ImmutableMap.Builder<String, String> builder = ImmutableMap.builder();
      builder.put("method", "post");
      builder.put("push_token", token);
      builder.put("push_token_type", tokenType.name());
      builder.put("app_version", this.deviceInfo.getAppVersion());
      builder.put("os_version", Build.VERSION.RELEASE);
      builder.put("device_id", DeviceIdentity.getDeviceId());
      final String response = this.networkExecutor.fetchSync(
          "register_push_token", builder.build(), null);
      // A response rejected here counts as a failure only if the rejection surfaces as an
      // IOException.
      this.apiResponseChecker.checkResponse(response);
      success = true;
    } catch (IOException e) {
      Logger.error(TAG, "Error sending token to server", e);
      analyticsLogger.logEvent(FlashEvents.FLASH_PUSH_TOKEN_REGISTRATION_FAILURE,
        new ImmutableMap.Builder<String, String>().put("push_token_registration_error", e.getMessage()).put("push_notification_token", token).put("os_ver", Build.VERSION.RELEASE).put("device_id", DeviceIdentity.getDeviceId()).put("push_notification_token_type", tokenType.name()).put("push_notification_token_version", this.deviceInfo.getAppVersion()).build());
      success = false;
    }
    return success;
  }

  public final void deregisterToken() {
    // Sends nothing when no token was ever stored; the completion flag is not checked, and the
    // stored preferences are left as they are.
    final String token = this.preferences.getString(pushTokenKey.getKey(), null);
    if (token != null) {
      this.networkExecutor.fetchAsync("deregister_push_token", ImmutableMap.of(
          "method", "post",
          "push_token", token,
          "device_id", DeviceIdentity.getDeviceId()), null);
    }
  }

  /**
   * Keeps the stored token and version; clearing only the flag is enough to make the next
   * registerToken send again.
   */
  public final void clearRegistration() {
    this.preferences.edit()
        .putBoolean(registrationCompleteKey.getKey(), false)
        .commit();
  }

  /**
   * Volatile so a thread that reads a non-null value also sees the fully built registrar, which
   * the unlocked first check below depends on.
   */
  private static volatile PushTokenRegistrar instance;

  public static final PushTokenRegistrar getInstance(final Injector2 injector) {
    if (instance == null) {
      synchronized (PushTokenRegistrar.class) {
        // When ScopeGuard.enter returns null nothing is built here, and the current field,
        // possibly still null, is returned.
        final ScopeGuard guard = ScopeGuard.enter(instance, injector);
        if (guard != null) {
          try {
            // Dependencies come from the application-level injector rather than the one passed in.
            final Injector appInjector = injector.getApplicationInjector();
            instance = new PushTokenRegistrar(
                NotificationProvidersModule.getNetworkExecutor(appInjector), NotificationProvidersModule.getDeviceInfo(appInjector), NotificationProvidersModule.getApiResponseChecker(appInjector), NotificationProvidersModule.getPreferences(appInjector), NotificationProvidersModule.getAnalyticsLogger(appInjector)
            );
          } finally {
            // In finally so the scope is left even when one of the getters throws.
            guard.exit();
          }
        }
      }
    }
    return instance;
  }
}
