/*
 * Wraps a dialog with no title and no cancel, whose only content is a spinner on a clear
 * background. Both show and hide check isShowing first, so repeated calls do nothing.
 */
package com.facebook.flash.app.view.overlay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner over the screen while a request runs: the user can neither cancel it nor touch the
 * screen below until it is hidden. Show and hide it on the main thread.
 */
public class LoadingOverlay {
  private final Dialog dialog;

  public LoadingOverlay(Context context) {
    dialog = new Dialog(context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Back and outside taps cannot dismiss it; only hide does.
    dialog.setCancelable(false);
    dialog.setContentView(new ProgressBar(context));
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  }

  public void show() {
    if (!dialog.isShowing()) {
      dialog.show();
    }
  }

  public void hide() {
    if (dialog.isShowing()) {
      dialog.dismiss();
    }
  }
}
