/*
 * Orders contacts by name, ignoring case, so that ContactLoadCallback can group the sorted list
 * into sections.
 */
package com.facebook.flash.app.inbox.injection;

import com.facebook.flash.omnistore.syncprotocol.Contact;

import java.util.Comparator;

final class ContactNameComparator implements Comparator {
  final ContactLoadCallback loadCallback;

  ContactNameComparator(ContactLoadCallback contactloadcallback) {
    super();
    loadCallback = contactloadcallback;
  }

  @Override
  public final int compare(Object obj, Object obj1) {
    return compareNames((Contact)obj, (Contact)obj1);
  }

  private static int compareNames(Contact lhs, Contact rhs) {
    // Both contacts need a non-null name; "alice" sorts before "Bob" because case is ignored.
    return lhs.name().compareToIgnoreCase(rhs.name());
  }
}
