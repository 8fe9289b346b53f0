/*
 * Handles incoming GCM messages by reading the JSON string under the "notification" key of the
 * extras, decoding it into a FlashNotificationPayload and passing it to the NotificationDisplayer.
 * Its two fields are set by the injector in onCreate, which also cancels the cold_start_time
 * profiler timer.
 */
package com.facebook.flash.service.notification;

import android.os.Bundle;

import com.facebook.debug.log.Logger;
import com.facebook.flash.app.common.Profiler;
import com.facebook.flash.app.model.notification.FlashNotificationPayload;
import com.facebook.flash.app.notification.NotificationDisplayer;
import com.facebook.inject.Injector;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class FlashNotificationService extends com.google.android.gms.gcm.a_2 {
  private static final String TAG = FlashNotificationService.class
      .getSimpleName();

  private ObjectMapper objectMapper;
  private NotificationDisplayer notificationHandler;

  @Override
  public void onCreate() {
    super.onCreate();
    Injector.inject(FlashNotificationService.class, this);
    // The same timer is cancelled when FlashRegistrationIntentService is created.
    Profiler.cancelTimer("cold_start_time");
  }

  @Override
  public final void a(final Bundle extras) {
    // An empty bundle is ignored without logging; a non-empty one lacking "notification", such as
    // one holding only collapse_key, is logged as invalid and shows nothing.
    if (!extras.isEmpty()) {
      if (!extras.containsKey("notification")) {
        Logger.error(TAG, "Invalid data payload: %s", extras);
      } else {
        try {
          final FlashNotificationPayload payload = this.objectMapper.readValue(
              extras.getString("notification"),
              FlashNotificationPayload.class);
          this.handlePayload(payload);
        } catch (IOException e) {
          // A payload that fails to decode is only logged, so no notification appears for it.
          Logger.error(TAG, "Invalid data payload", e);
        }
      }
    }
  }

  private void handlePayload(final FlashNotificationPayload payload) {
    this.notificationHandler.showNotification(this, payload);
  }

  static void injectDependencies(FlashNotificationService service,
      ObjectMapper objectMapper, NotificationDisplayer notificationHandler) {
    service.objectMapper = objectMapper;
    service.notificationHandler = notificationHandler;
  }
}
