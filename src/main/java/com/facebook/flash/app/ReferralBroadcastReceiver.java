/*
 * Turns the referrer extra of an install broadcast into a name-to-value map and logs it as one
 * FLASH_UTM_PARAMS event. Each onReceive injects the analytics logger first, then parses the extra
 * as a query string, then logs. An intent without the extra logs nothing.
 */
package com.facebook.flash.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.inject.Injector;
import com.google.common.collect.ImmutableMap;

/**
 * Receives the install referrer the store sends after an install and logs its parameters (the
 * utm_* campaign values) as one analytics event.
 */
public class ReferralBroadcastReceiver extends BroadcastReceiver {

  /**
   * Null until the injection at the start of onReceive has run.
   */
  private FlashAnalyticsLogger analytics;

  /**
   * Called by ReferralReceiverInjector.
   */
  static void injectAnalytics(ReferralBroadcastReceiver receiver, FlashAnalyticsLogger analytics) {
    receiver.analytics = analytics;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Must come before analytics is used, because the system creates the receiver itself and its
    // logger arrives only through this injection.
    Injector.inject(ReferralBroadcastReceiver.class, this, context);
    String referrer = intent.getStringExtra("referrer");
    if (referrer == null) {
      return;
    }
    // The referrer is a URL-encoded query string, e.g. "utm_source=x&utm_medium=y".
    Uri query = Uri.parse("?" + referrer);
    // ImmutableMap takes no null values, hence the "" below. Names come from a set, so no
    // duplicate key can make build fail.
    ImmutableMap.Builder<String, String> params = ImmutableMap.builder();
    for (String name : query.getQueryParameterNames()) {
      String value = query.getQueryParameter(name);
      // A name given twice keeps its first value: "utm_source=a&utm_source=b" logs utm_source=a.
      params.put(name, value == null ? "" : value);
    }
    analytics.logEvent(FlashEvents.FLASH_UTM_PARAMS, params.build());
  }
}
