package com.facebook.flash.app.data.listener;

import com.facebook.flash.omnistore.syncprotocol.Contact;

/**
 * Listens to updates to the contact list
 */
public interface ContactListener {
  /**
   * Callbacks that ContactRepository and ContactManager make when a contact is added, updated or
   * removed.
   */
  public void onAdded(Contact contact);

  public void onUpdated(Contact contact);

  public void onRemoved(Contact contact);
}
