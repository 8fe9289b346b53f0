/*
 * The three ids are public final fields fixed at construction, and type 0 and id -1 are constants,
 * the same for every tip row.
 */
package com.facebook.flash.app.postcapture.send;

/**
 * The tip at the top of the send list: an icon (0 for none), a title and a message, as resource
 * ids.
 */
public final class NuxRow implements SendRow {
  public final int icon;
  public final int title;
  public final int message;

  public NuxRow(int icon, int title, int message) {
    this.icon = icon;
    this.title = title;
    this.message = message;
  }

  @Override
  public int getType() {
    return 0;
  }

  @Override
  public long getId() {
    return -1;
  }

  @Override
  public int compareTo(Object other) {
    // Reports every pair as equal.
    return 0;
  }
}
