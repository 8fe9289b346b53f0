/*
 * Callback for a tap on a contact row, given the row's data and its view.
 */
package com.facebook.flash.app.inbox.injection;

import android.view.View;

public interface OnItemActionListener {
  void onItemAction(ContactRow selectedItem, View view);
}
