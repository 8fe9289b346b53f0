/*
 * create builds the dialog helper around the windowed context from the internal settings module.
 * showFriendQrCode then shows the given link as plain message text, with a single OK button that
 * only dismisses the dialog.
 */
package com.facebook.flash.app.settings.internal;

import android.app.AlertDialog;
import android.content.Context;

import com.facebook.StringResourceIds;
import com.facebook.inject.Injector2;

/**
 * Shows the user's invite link, the address a friend's QR code scan opens.
 */
public class FriendQrCodeDialog {
  private final Context context;

  FriendQrCodeDialog(Context context) {
    this.context = context;
  }

  public static final FriendQrCodeDialog create(Injector2 injector) {
    return new FriendQrCodeDialog(InternalSettingsModule.getWindowedContext(injector));
  }

  public final void showFriendQrCode(String link) {
    // Needs a context that can host a window, which is why create asks for the windowed one.
    new AlertDialog.Builder(context)
        .setTitle(StringResourceIds.test_aldrin_qrcode)
        .setMessage(link)
        .setPositiveButton(android.R.string.ok, null)
        .show();
  }
}
