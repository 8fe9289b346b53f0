/*
 * Token backed by a Contact: getValue returns the contact, and getText returns its name(), read on
 * each call.
 */
package com.facebook.flash.app.view.text;

import com.facebook.flash.omnistore.syncprotocol.Contact;

/**
 * A chip for a picked contact, showing the contact's name.
 */
public final class ContactToken extends Token {
  private final Contact contact;

  public ContactToken(Contact contact) {
    // getText dereferences this, so the contact must not be null.
    this.contact = contact;
  }

  @Override
  public Contact getValue() {
    return contact;
  }

  @Override
  public String getText() {
    return contact.name();
  }
}
