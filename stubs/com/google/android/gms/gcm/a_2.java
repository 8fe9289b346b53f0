package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A plain stand-in for the outside push listener service (the obfuscated name the app uses). A
 * push message arrives as the extras of an intent that starts this service; they are handed to
 * a(Bundle) on a worker thread, and the service stops itself when done.
 */
public abstract class a_2 extends Service {
  private final ExecutorService worker = Executors.newSingleThreadExecutor();

  /** Handles the data of one push message. */
  public abstract void a(Bundle extras);

  @Override
  public int onStartCommand(Intent intent, int flags, final int startId) {
    final Bundle extras = intent == null ? null : intent.getExtras();
    worker.execute(new Runnable() {
      @Override
      public void run() {
        try {
          if (extras != null) {
            a(extras);
          }
        } finally {
          stopSelf(startId);
        }
      }
    });
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onDestroy() {
    worker.shutdown();
    super.onDestroy();
  }
}
