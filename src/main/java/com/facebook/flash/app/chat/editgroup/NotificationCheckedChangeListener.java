/*
 * Forwards each change of the footer's notification switch to the listener's
 * setNotificationEnabled, whether the change came from a tap or from a setChecked call. Changes
 * are dropped while no listener is set.
 */
package com.facebook.flash.app.chat.editgroup;

import android.widget.CompoundButton;

final class NotificationCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  final EditGroupFooter footer;

  NotificationCheckedChangeListener(EditGroupFooter footer) {
    this.footer = footer;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (footer.listener != null) {
      footer.listener.setNotificationEnabled(isChecked);
    }

  }
}
