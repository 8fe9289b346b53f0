/*
 * Reports whether the device has a connected network by asking the ConnectivityManager fetched
 * once at construction; when there is no active network the platform returns null, which counts as
 * not connected.
 */
package com.facebook.rti.mqtt.connection2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a connected network.
 */
public final class NetworkChecker {
  private final ConnectivityManager connectivityManager;

  public NetworkChecker(Context context) {
    this.connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  public boolean isNetworkAvailable() {
    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }
}
