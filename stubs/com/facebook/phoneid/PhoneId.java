package com.facebook.phoneid;

/**
 * A small replacement for the outside phone id: an id for this device, the time it was made,
 * and which app made it.
 */
public class PhoneId {
  public final String id;
  public final long timestamp;
  public final PhoneIdOrigin origin;

  public PhoneId(String id, long timestamp, PhoneIdOrigin origin) {
    this.id = id;
    this.timestamp = timestamp;
    this.origin = origin;
  }
}
