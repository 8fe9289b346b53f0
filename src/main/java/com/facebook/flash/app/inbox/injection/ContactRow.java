/*
 * One entry of the contact list, either a section header that carries only its label text or a
 * contact row that carries only a Contact. The fragment keeps the selected flag in step with the
 * token field.
 */
package com.facebook.flash.app.inbox.injection;

import com.facebook.flash.omnistore.syncprotocol.Contact;

public final class ContactRow {

  public static final int TYPE_SECTION = 0;
  public static final int TYPE_CONTACT = 7;

  private int type;
  private String text;
  private Contact contact;

  private boolean selected;

  public ContactRow(String text) {
    this.text = text;
    this.contact = null;
    type = TYPE_SECTION;
  }

  public ContactRow(Contact contact) {
    this.text = null;
    this.contact = contact;
    type = TYPE_CONTACT;
  }

  /**
   * Returns the header label for section rows and null for contact rows.
   */
  public final String getUsername() {
    return text;
  }

  public final Contact getContact() {
    return contact;
  }

  public final int getType() {
    return type;
  }

  public final void setSelected(boolean selected) {
    this.selected = selected;
  }

  public final boolean isSelected() {
    return selected;
  }
}
