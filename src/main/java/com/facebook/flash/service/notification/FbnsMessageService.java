/*
 * Receives push messages through the FbnsIntentService base, decodes the JSON string in each
 * message's "data" extra into a FlashNotificationPayload and hands it to the NotificationDisplayer
 * for showing. The fields are filled by the injector during onCreate, so onMessage depends on
 * onCreate having run first.
 */
package com.facebook.flash.service.notification;

import android.content.Intent;

import com.facebook.debug.log.Logger;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.model.notification.FlashNotificationPayload;
import com.facebook.flash.app.notification.NotificationDisplayer;
import com.facebook.inject.Injector;
import com.facebook.rti.push.fbns.FbnsIntentService;
import com.facebook.rti.push.fbns.FbnsPushNotificationUtil;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class FbnsMessageService extends FbnsIntentService {
  private static final String TAG = FbnsMessageService.class.getSimpleName();

  private ObjectMapper objectMapper;
  private NotificationDisplayer notificationHandler;
  private PushTokenRegistrar tokenRegistrar;
  private ServerConfig registrationHelper;

  public FbnsMessageService() {
    super("FbnsMessageHandler");
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Must come after super.onCreate and before any message is handled, because it fills
    // objectMapper and notificationHandler, which onMessage dereferences.
    Injector.inject(FbnsMessageService.class, this);
  }

  @Override
  protected final void onMessage(final Intent intent) {
    // A payload that fails to parse is logged and dropped, so one bad message does not stop the
    // service from handling later ones.
    try {
      String payloadString = intent.getStringExtra("data");
      final FlashNotificationPayload payload = this.objectMapper.readValue(payloadString,
          FlashNotificationPayload.class);
      this.notificationHandler.showNotification(this.getApplicationContext(), payload);
    } catch (IOException e) {
      Logger.error(TAG, "Invalid data payload", e);
    }
    // Runs after both the success path and the IOException path, so the push library is told
    // handling finished in either case; an unchecked exception thrown above would skip it.
    FbnsPushNotificationUtil.finishHandling(this, intent);
  }

  /**
   * Static and package-private so the members injector in this package can set the private fields;
   * FbnsMessageServiceProvider is the caller.
   */
  static void injectDependencies(FbnsMessageService service,
      ObjectMapper objectMapper, NotificationDisplayer notificationHandler,
      PushTokenRegistrar tokenRegistrar, ServerConfig registrationHelper) {
    service.objectMapper = objectMapper;
    service.notificationHandler = notificationHandler;
    service.tokenRegistrar = tokenRegistrar;
    service.registrationHelper = registrationHelper;
  }
}
