package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A plain stand-in for the outside service told when the push token changed: an intent that
 * starts it calls onTokenRefresh().
 */
public class InstanceIDListenerService extends Service {
  public void onTokenRefresh() {
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    onTokenRefresh();
    stopSelf(startId);
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
