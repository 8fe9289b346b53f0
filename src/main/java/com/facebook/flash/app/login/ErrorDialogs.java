/*
 * Chooses how to report a failure, checking in this order: a short toast for network errors, a
 * different toast for o_2 instances, and the shared dialogs ErrorDialogs.showError for everything
 * else.
 */
package com.facebook.flash.app.login;

import android.content.Context;
import android.widget.Toast;

import com.facebook.StringResourceIds;
import com.facebook.flash.common.NetworkUtils;
import com.facebook.o_2;

public final class ErrorDialogs {

  public static void show(Context context, Throwable throwable) {
    if (NetworkUtils.isNetworkError(throwable)) {
      Toast.makeText(context, StringResourceIds.generic_network_error_message, Toast.LENGTH_SHORT).show();
    } else if (throwable instanceof o_2) {
      Toast.makeText(context, StringResourceIds.facebook_error_message, Toast.LENGTH_SHORT).show();
    } else {
      com.facebook.flash.app.dialogs.ErrorDialogs.showError(context, throwable);
    }
  }
}
