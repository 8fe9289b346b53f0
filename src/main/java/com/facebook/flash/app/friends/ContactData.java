package com.facebook.flash.app.friends;

/**
 * Read-only view of a contact: names, friendship status, timestamp, photo URL or raw image bytes,
 * and sort key.
 */
public interface ContactData {

  public String getName();
  public String getHandle();
  public byte getFriendshipStatus();
  public boolean isFlashUser();
  public int getTimestamp();
  public String getPhotoUrl();
  public byte[] getImageData();
  public int getSortKey();
  public String getSubtitle();
}
