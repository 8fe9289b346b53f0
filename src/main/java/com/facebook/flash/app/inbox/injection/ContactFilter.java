/*
 * Decides which rows stay visible during a search: ContactSelectorFragment.filterContacts passes
 * it to Collections2.filter over the full row list, and it keeps only unselected contact rows
 * whose name or username matches the typed query.
 */
package com.facebook.flash.app.inbox.injection;

import com.facebook.flash.common.PhoneNumberFormatter;
import com.google.common.base.Predicate;

final class ContactFilter implements Predicate {
  final ContactSelectorFragment fragment;
  final String query;

  ContactFilter(ContactSelectorFragment contactselectorfragment, String filter) {
    super();
    fragment = contactselectorfragment;
    query = filter;
  }

  @Override
  public final boolean apply(Object obj) {
    return matches((ContactRow)obj);
  }

  private boolean matches(ContactRow input) {
    boolean isRow = false;
    // Section rows and contacts that are already picked are dropped, and null input also yields
    // false.
    if (input != null && input.getType() != ContactRow.TYPE_SECTION && !input.isSelected()
      && (PhoneNumberFormatter.matchesQuery(input.getContact().name(), query)
      || PhoneNumberFormatter.matchesQuery(input.getContact().username(), query))) {
      isRow = true;
    }
    return isRow;
  }

}
