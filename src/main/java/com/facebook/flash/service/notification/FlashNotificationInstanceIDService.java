/*
 * Reacts to an instance ID token refresh by starting FlashRegistrationIntentService, which fetches
 * the new token and registers it with the server on its own worker thread.
 */
package com.facebook.flash.service.notification;

import android.content.Intent;

import com.facebook.content.intent.ServiceStarter;
import com.google.android.gms.iid.InstanceIDListenerService;

public class FlashNotificationInstanceIDService extends InstanceIDListenerService {
  private static final String TAG = FlashNotificationInstanceIDService.class
      .getSimpleName();

  @Override
  public final void onTokenRefresh() {
    ServiceStarter.startService(new Intent(this, FlashRegistrationIntentService.class),
        this);
  }
}
