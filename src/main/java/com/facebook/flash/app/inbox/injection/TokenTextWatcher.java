/*
 * Forwards each change in the token field's text to ContactSelectorFragment.onTextEntered, which
 * decides whether to filter the list or restore it.
 */
package com.facebook.flash.app.inbox.injection;

import android.text.Editable;

import com.facebook.flash.app.BaseTextWatcher;

final class TokenTextWatcher extends BaseTextWatcher {
  final ContactSelectorFragment fragment;

  TokenTextWatcher(ContactSelectorFragment contactselectorfragment) {
    super();
    fragment = contactselectorfragment;
  }

  @Override
  public final void afterTextChanged(Editable editable) {
    fragment.onTextEntered();
  }
}
