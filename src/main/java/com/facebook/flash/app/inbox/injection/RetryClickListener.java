/*
 * Runs the given retry action when the dialog button is clicked, whatever button index is passed;
 * the fragment's failure dialog supplies RetryCreateGroup.
 */
package com.facebook.flash.app.inbox.injection;

import android.content.DialogInterface;

final class RetryClickListener implements android.content.DialogInterface.OnClickListener {
  final ContactSelectorFragment fragment;
  final Runnable retry;

  RetryClickListener(ContactSelectorFragment contactselectorfragment, Runnable runnable) {
    super();
    fragment = contactselectorfragment;
    retry = runnable;
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i) {
    retry.run();
  }
}
