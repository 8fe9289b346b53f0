/*
 * Turns a loaded contact list into the fragment's list rows. It keeps the eligible contacts, sorts
 * them by name ignoring case, and appends them to the fragment's shared rows with a section header
 * before each new section label. It then shows those rows and ends any search mode.
 */
package com.facebook.flash.app.inbox.injection;

import com.facebook.flash.app.data.listener.ResultCallback;
import com.facebook.flash.common.PhoneNumberFormatter;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ContactLoadCallback implements ResultCallback<Contact> {
  final ContactSelectorFragment fragment;

  ContactLoadCallback(ContactSelectorFragment contactselectorfragment) {
    super();
    fragment = contactselectorfragment;
  }

  @Override
  public final void onLoaded(ImmutableList<Contact> contacts) {
    List list = new ArrayList();
    int size = contacts.size();
    for (int i = 0; i < size; i++) {
      Contact contact = contacts.get(i);
      // Contacts already in the group being edited are skipped, using ids the fragment records
      // before it registers this callback.
      if (contact.friendshipStatus() == 3
        && !fragment.existingMemberIds.contains(contact.id())) {
        list.add(contact);
      }
    }
    Collections.sort(list, new ContactNameComparator(this));
    String section = "";
    if (list.size() > 0) {
      Contact first = (Contact)list.get(0);
      section = PhoneNumberFormatter.getSectionLabel(first);
      fragment.rows.add(new ContactRow(section));
      fragment.rows.add(new ContactRow(first));
    }
    if (list.size() > 1) {
      for (int i = 1; i < list.size(); i++) {
        Contact contact = (Contact)list.get(i);
        String nextSection = PhoneNumberFormatter.getSectionLabel(contact);
        // Labels compare ignoring case, so a header is added only where the label changes: if the
        // labels come out A, A, B, the rows become A, first, second, B, third.
        if (!nextSection.equalsIgnoreCase(section)) {
          fragment.rows.add(new ContactRow(nextSection));
          section = nextSection;
        }
        fragment.rows.add(new ContactRow(contact));
      }
    }
    fragment.searching = false;
    fragment.adapter.setItems(fragment.rows);
  }
}
