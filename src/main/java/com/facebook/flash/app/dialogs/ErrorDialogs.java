package com.facebook.flash.app.dialogs;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.facebook.StringResourceIds;
import com.facebook.http.protocol.ServiceException;
import com.google.common.base.Strings;

/**
 * Helpers that show errors in an alert dialog.
 */
public final class ErrorDialogs {

  /**
   * Show the supplied exception to the user.
   *
   * If the exception is a ServiceException, its title is shown and its
   * message replaces the default one unless it is empty. If not, the
   * exception's message will be presented as-is.
   */
  public static void showError(Context context, Throwable error) {
    // The exception's own message is the fallback text, so a null message leaves the dialog body
    // empty unless a ServiceException supplies one.
    showError(context, error, error.getMessage());
  }

  public static void showError(Context context, Throwable error,
      String defaultMessage) {
    // Title is set only for ServiceException; other errors show a dialog with a body and an OK
    // button only.
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    if (error instanceof ServiceException) {
      ServiceException serviceException = (ServiceException) error;
      String errorMessage = serviceException.getErrorMessage();
      String errorTitle = serviceException.getErrorTitle();

      builder.setTitle(errorTitle);
      // An empty server message keeps the caller's default rather than blanking the dialog body.
      if (!Strings.isNullOrEmpty(errorMessage)) {
        defaultMessage = errorMessage;
      }
    }
    builder.setMessage(defaultMessage);

    builder
        .setPositiveButton(StringResourceIds.dialog_ok, null)
        .show();
  }
}
