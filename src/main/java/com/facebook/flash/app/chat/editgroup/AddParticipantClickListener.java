/*
 * Handles a tap on the footer's add-member row by calling onAddParticipant on the footer's current
 * listener, and does nothing while that listener is null.
 */
package com.facebook.flash.app.chat.editgroup;

import android.view.View;

final class AddParticipantClickListener implements View.OnClickListener {
  final EditGroupFooter footer;

  AddParticipantClickListener(EditGroupFooter footer) {
    this.footer = footer;
  }

  @Override
  public final void onClick(View v) {
    if (footer.listener != null) {
      footer.listener.onAddParticipant();
    }
  }
}
