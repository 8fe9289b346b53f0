package com.facebook.flash.omnistore;

import com.facebook.flash.omnistore.syncprotocol.Group;

// Listener interface for group updates.
public interface GroupListener {
  // Called when a group has changed.
  public void onGroupChanged(Group group);
}
