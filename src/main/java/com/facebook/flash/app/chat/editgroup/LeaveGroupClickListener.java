/*
 * Handles a tap on the footer's leave-group row by calling onLeave on the footer's listener, and
 * does nothing while the listener is null.
 */
package com.facebook.flash.app.chat.editgroup;

import android.view.View;

final class LeaveGroupClickListener implements View.OnClickListener {
  final EditGroupFooter footer;

  LeaveGroupClickListener(EditGroupFooter footer) {
    this.footer = footer;
  }

  @Override
  public final void onClick(View v) {
    if (footer.listener != null) {
      footer.listener.onLeave();
    }
  }
}
