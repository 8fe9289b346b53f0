/*
 * Narrows broadcasts to connectivity-change intents and forwards each one to the subclass hook
 * onConnectivityChanged. register subscribes this receiver with a filter for that same action, and
 * must be called before any events arrive.
 */
package com.facebook.flash.service.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.facebook.debug.log.Logger;

/**
 * Base abstract class for receiving network state change events.
 */
abstract class ConnectivityReceiver extends BroadcastReceiver {
  private static final String tag = ConnectivityReceiver.class.getSimpleName();

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent == null) {
      Logger.warn(tag, "receive/unexpected intent: null");
      return;
    }
    // Null intents and other actions are logged and dropped, so the hook never runs for them.
    if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
      Logger.warn(tag, "receive/unexpected intent action: %s ", intent.getAction());
      return;
    }
    onConnectivityChanged();
  }

  public final void register(Context context) {
    context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  protected abstract void onConnectivityChanged();
}
