/*
 * Read-only contact entry with display name, username, active flag and count.
 */
package com.facebook.flash.app.friends;

public interface ContactEntry {
  public String getDisplayName();

  public String getUsername();

  public boolean isActive();

  public int getCount();
}
