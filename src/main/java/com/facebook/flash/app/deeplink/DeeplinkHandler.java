package com.facebook.flash.app.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.facebook.StringResourceIds;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.common.InboxSource;
import com.facebook.flash.omnistore.cache.ContactCache;
import com.facebook.inject.Injector2;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;

/**
 * Handles common functionality for intents that may have come from
 * deep links.
 */
public class DeeplinkHandler {

  private final ContactCache store;
  private final Context context;
  private final FlashAnalyticsLogger analytics;

  public DeeplinkHandler(ContactCache store, Context context, FlashAnalyticsLogger analytics) {
    this.store = store;
    this.context = context;
    this.analytics = analytics;
  }

  /**
   * Builds the same handler as DeeplinkHandlerProvider, pulling each dependency through
   * DeeplinkModule from the given injector.
   */
  public static final DeeplinkHandler create(Injector2 injector) {
    return new DeeplinkHandler(
      DeeplinkModule.provideStore(injector),
      DeeplinkModule.provideContext(injector),
      DeeplinkModule.provideAnalytics(injector));
  }

  public final void handleIntent(Intent intent) {

    if (intent == null || intent.getData() == null) {
      return;
    }

    Uri data = intent.getData();

    if (!"flash".equals(data.getScheme()) || data.getHost() == null) {
      return;
    }

    // Any host other than "invite" is ignored without any action.
    switch (data.getHost()) {
      case "invite":
        handleInviteLink(data);
        break;
    }
  }

  private void handleInviteLink(Uri data) {
    String uid = data.getQueryParameter("uid");
    String username = data.getQueryParameter("username");
    String name = data.getQueryParameter("name");
    String source = data.getQueryParameter("source");
    // Logging happens before validation, so incomplete links are still recorded; nullToEmpty is
    // needed because ImmutableMap.of rejects null values.
    analytics.logEvent(
        FlashEvents.FLASH_INVITE_DEEPLINK,
        ImmutableMap.of(
            "username", Strings.nullToEmpty(username),
            "deeplink_invite_inviter_id", Strings.nullToEmpty(uid),
            "name", Strings.nullToEmpty(name),
            "invite_link_source", Strings.nullToEmpty(source)));
    if (Strings.isNullOrEmpty(uid) || Strings.isNullOrEmpty(username) || Strings.isNullOrEmpty(name)) {
      return;
    }
    store.saveContact(uid, username, null, (byte) 1, name, 0, true, InboxSource.DEEPLINK_INVITE);
    Toast.makeText(context, context.getString(StringResourceIds.invite_deeplink_toast_message, username)
      , Toast.LENGTH_SHORT).show();
  }
}
