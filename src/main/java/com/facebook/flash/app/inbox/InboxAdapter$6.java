/*
 * Click handler for the action control; it forwards to the listener's onActionClick and does
 * nothing while the adapter has no listener.
 */
package com.facebook.flash.app.inbox;

import android.view.View;

final class InboxAdapter$6 implements View.OnClickListener {
  final InboxAdapter outer;

  InboxAdapter$6(InboxAdapter outer) {
    this.outer = outer;
  }

  @Override
  public final void onClick(View view) {
    if(this.outer.listener != null) {
      this.outer.listener.onActionClick();
    }

  }
}
