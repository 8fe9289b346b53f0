package com.facebook.flash.app.inbox;

import android.view.View;

final class InboxAdapter$5 implements View.OnClickListener {
  final InboxAdapter outer;

  InboxAdapter$5(InboxAdapter outer) {
    this.outer = outer;
  }

  @Override
  public final void onClick(View view) {
    // Goes to page 3, the friends page, through the adapter's navigation controller.
    this.outer.navigationController.navigateTo(3);
  }
}
