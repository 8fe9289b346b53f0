/*
 * Opens the help center page in the shared web view screen. launch builds an explicit intent with
 * a localized title and a fixed page address as extras and starts it through ServiceStarter.
 */
package com.facebook.flash.app.settings;

import android.content.Context;
import android.content.Intent;

import com.facebook.StringResourceIds;
import com.facebook.flash.app.webview.WebViewActivity;
import com.facebook.content.intent.ServiceStarter;

public class HelpCenterActivity extends WebViewActivity {
  public static void launch(Context context) {
    Intent intent = new Intent(context, HelpCenterActivity.class);
    intent.putExtra("title", context.getString(StringResourceIds.help_center));
    intent.putExtra("url", "https://help.example/app");
    ServiceStarter.start(intent, context);
  }
}
