/*
 * Forwards a tap to the footer's listener as onEditTitle, reading footer.listener on each click so
 * a listener set later is used.
 */
package com.facebook.flash.app.chat.editgroup;

import android.view.View;

final class EditTitleClickListener implements View.OnClickListener {
  final EditGroupFooter footer;

  EditTitleClickListener(EditGroupFooter footer) {
    this.footer = footer;
  }

  @Override
  public final void onClick(View v) {
    // Clicks made before setListener do nothing.
    if (footer.listener != null) {
      footer.listener.onEditTitle();
    }
  }
}
