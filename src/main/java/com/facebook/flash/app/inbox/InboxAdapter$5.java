package com.facebook.flash.app.inbox;

import android.view.View;

final class InboxAdapter$5 implements View.OnClickListener {
  final InboxAdapter outer;

  InboxAdapter$5(InboxAdapter outer) {
    this.outer = outer;
  }

  @Override
  public final void onClick(View view) {
    // Forwards a fixed 3 to the page controller's a_ method.
    this.outer.navigationController.navigateTo(3);
  }
}
