/*
 * A single-method callback handed the raw broadcast Intent to inspect itself.
 */
package com.facebook.rti.mqtt.common.broadcast;

import android.content.Intent;

/**
 * Told of connectivity broadcasts.
 */
public interface ConnectionEventListener {

  void onConnectivityChanged(Intent intent);
}
