package com.facebook.analytics2.logger;

/**
 * A small replacement for the outside analytics library's source of the device id written into
 * each event.
 */
public abstract class DeviceIdProvider {
  public abstract String getDeviceId();
}
