package com.facebook.rti.push.fbns;

import android.app.IntentService;
import android.content.Intent;

/**
 * A plain stand-in for the outside push client's receiving service: each intent that starts it
 * carries one push message (its JSON in the "data" extra) and is handed to onMessage on the
 * service's worker thread.
 */
public abstract class FbnsIntentService extends IntentService {
  public FbnsIntentService(String name) {
    super(name);
  }

  protected abstract void onMessage(Intent intent);

  @Override
  protected void onHandleIntent(Intent intent) {
    if (intent != null) {
      onMessage(intent);
    }
  }
}
