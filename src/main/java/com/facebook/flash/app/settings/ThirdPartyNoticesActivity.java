package com.facebook.flash.app.settings;

import android.content.Context;
import android.content.Intent;

import com.facebook.StringResourceIds;
import com.facebook.flash.app.webview.WebViewActivity;
import com.facebook.content.intent.ServiceStarter;

/**
 * WebView based Activity to show third party notices
 */
public class ThirdPartyNoticesActivity extends WebViewActivity {
  /**
   * Opens the web view activity with a localized title and a fixed notices URL, both passed as
   * extras keyed "title" and "url". It can be called from any Context.
   */
  public static void launch(Context context) {
    Intent intent = new Intent(context, ThirdPartyNoticesActivity.class);
    intent.putExtra("title", context.getString(StringResourceIds.third_party_notices));
    intent.putExtra("url", "https://m.facebook.com/legal/thirdpartynotices");
    ServiceStarter.launch(intent, context);
  }
}
