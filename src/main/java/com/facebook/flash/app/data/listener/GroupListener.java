/*
 * Add, update and remove callbacks for Group, declared separately from EntityListener.
 */
package com.facebook.flash.app.data.listener;

import com.facebook.flash.omnistore.syncprotocol.Group;

public interface GroupListener {
  public void onAdded(Group m);

  public void onUpdated(Group m);

  public void onRemoved(Group m);
}
