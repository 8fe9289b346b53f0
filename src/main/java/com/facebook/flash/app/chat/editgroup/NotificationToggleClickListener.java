/*
 * A tap on the notification row flips the footer's switch. It calls no listener itself; the
 * switch's checked-change listener then reports the new value.
 */
package com.facebook.flash.app.chat.editgroup;

import android.view.View;

final class NotificationToggleClickListener implements View.OnClickListener {
  final EditGroupFooter footer;

  NotificationToggleClickListener(EditGroupFooter footer) {
    this.footer = footer;
  }

  @Override
  public final void onClick(View v) {
    footer.notificationSwitch.setChecked(!footer.notificationSwitch.isChecked());
  }
}
