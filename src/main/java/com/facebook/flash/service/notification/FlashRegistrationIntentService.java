/*
 * Worker service that asks InstanceID for a token for the sender id held in the gcm_sender_id
 * string resource and passes it to PushTokenRegistrar as a GCM token. On any failure it marks the
 * stored registration incomplete, so the next registerToken call resends instead of skipping.
 */
package com.facebook.flash.service.notification;

import android.app.IntentService;
import android.content.Intent;

import com.facebook.StringResourceIds;
import com.facebook.debug.log.Logger;
import com.facebook.flash.app.common.Profiler;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.inject.Injector;
import com.google.android.gms.iid.InstanceID;

public class FlashRegistrationIntentService extends IntentService {
  private static final String TAG = FlashRegistrationIntentService.class
      .getSimpleName();

  private PushTokenRegistrar tokenRegistrar;
  private ServerConfig registrationHelper;

  public FlashRegistrationIntentService() {
    super(TAG);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Injector.inject(FlashRegistrationIntentService.class, this);
    Profiler.cancelTimer("cold_start_time");
  }

  @Override
  protected void onHandleIntent(final Intent intent) {
    try {
      // getToken may wait on the network; that is acceptable here because IntentService runs
      // onHandleIntent off the main thread.
      final String token = InstanceID.getInstance(this).getToken(
          this.getString(StringResourceIds.gcm_sender_id), "GCM");
      this.tokenRegistrar.registerToken(token, PushTokenType.GCM);
    } catch (Exception e) {
      Logger.error(TAG, "Failed to complete token refresh", e);
      // Resetting the completion flag keeps a half-finished attempt from matching the stored token
      // on the next refresh.
      this.tokenRegistrar.clearRegistration();
    }
  }

  static void injectDependencies(FlashRegistrationIntentService service,
      PushTokenRegistrar tokenRegistrar, ServerConfig registrationHelper) {
    service.tokenRegistrar = tokenRegistrar;
    service.registrationHelper = registrationHelper;
  }
}
