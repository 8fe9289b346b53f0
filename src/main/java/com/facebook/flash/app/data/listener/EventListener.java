/*
 * Narrows EntityListener to Event, redeclaring its three callbacks with that type.
 */
package com.facebook.flash.app.data.listener;

import com.facebook.flash.omnistore.syncprotocol.Event;

public interface EventListener extends EntityListener<Event> {
  void onAdded(Event entity);

  void onUpdated(Event entity);

  void onRemoved(Event entity);
}
