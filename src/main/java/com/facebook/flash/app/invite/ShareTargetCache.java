/*
 * Keeps the device's plain-text share targets after their first load and caches invite links by
 * source. loadShareTargets resolves targets on the background executor and hands them back on the
 * main executor. fetchInviteLink builds a source key, sends an invite_link request through the
 * AuthSession with a future from InviteLinkClient, logs the outcome and caches non-empty URLs.
 * Instances come from ShareTargetCacheProvider or from getInstance, which builds one lazily from
 * the application injector.
 */
package com.facebook.flash.app.invite;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.ResponseCallback;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.share.intent.targets.ShareTargetInfo;
import com.facebook.share.intent.targets.ShareTargetResolver;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * This is a singleton class for loading and caching share targets and invite links.
 */
@javax.inject.Singleton
public class ShareTargetCache {
  private final ServerConfig appConfig;
  private final AuthSession requestExecutor;
  private final InviteLinkClient inviteLinkClient;
  final Context context;
  final ExecutorService mainExecutor;
  final FlashAnalyticsLogger analytics;
  /**
   * Maps a source key such as chat_sms to its invite URL; only non-empty URLs are stored, and
   * nothing here removes entries.
   */
  final Map<String, String> inviteUrlCache;
  private final ExecutorService backgroundExecutor;

  /**
   * Null until the first background resolution completes; afterwards loadShareTargets answers from
   * it directly.
   */
  LinkedHashMap<ActivityInfo, ShareTargetInfo> shareTargets2;
  private final ImmutableList<String> ignoredPackages = ImmutableList.of(
      "com.tencent.mm",
      "com.tencent.mobileqq",
      "com.android.mms");

  public ShareTargetCache(
      @MainThread ExecutorService mainExecutor_,
      @BackgroundExecutor ExecutorService backgroundExecutor_,
      Context context_,
      ServerConfig appConfig_,
      AuthSession requestExecutor_,
      InviteLinkClient inviteLinkClient_,
      FlashAnalyticsLogger analytics_) {
    context = context_;
    mainExecutor = mainExecutor_;
    backgroundExecutor = backgroundExecutor_;
    appConfig = appConfig_;
    requestExecutor = requestExecutor_;
    inviteLinkClient = inviteLinkClient_;
    analytics = analytics_;
    inviteUrlCache = new HashMap<>();
  }

  public final void loadShareTargets(final ShareTargetsCallback callback) {
    // Once targets are resolved, the callback runs at once on the calling thread without going
    // through either executor.
    if (shareTargets2 != null) {
      callback.onShareTargetsLoaded(shareTargets2);
    } else {
      // Resolution runs on the background executor; a call arriving before it finishes still sees
      // the field as null and starts its own resolution.
      backgroundExecutor.execute(new Runnable() {
        @Override
        public final void run() {
          // The resolver gets a bare text/plain send intent with no text and no component, plus
          // two empty lists.
          shareTargets2 = ShareTargetResolver.resolveShareTargets(context.getPackageManager(),
              context, ShareIntents.buildShareIntent(null, null),
              ImmutableList.<String>of(),
              ImmutableList.<String>of());
          // Results are handed back on the main executor, so callbacks on this path always run
          // there.
          mainExecutor.execute(new Runnable() {
            @Override
            public final void run() {
              if (callback != null) {
                callback.onShareTargetsLoaded(shareTargets2);
              }
            }
          });
        }
      });
    }
  }

  public final void fetchInviteLink(final InviteLinkCallback callback, String sendIntent,
      String receiveIntent) {
    // The key joins both intents with an underscore: sendIntent chat and receiveIntent sms give
    // chat_sms, and a null argument is concatenated as the text null, so null and sms give
    // null_sms.
    final String inviteLinkSource = sendIntent + "_" + receiveIntent;
    if (inviteUrlCache.containsKey(inviteLinkSource)) {
      // A cache hit answers synchronously, with no network request and no analytics event.
      callback.onLinkReady(inviteUrlCache.get(inviteLinkSource));
    } else {
      requestExecutor.request("invite_link",
          inviteLinkClient.fetchInviteLink(inviteLinkSource),
          new ResponseCallback () {
        @Override
        public final void onSuccess(Object responseObject) {
          // The response is cast to InviteLinkResponse, the class InviteLinkClient asks the
          // network executor to parse into.
          handleInviteLink((InviteLinkResponse) responseObject);
        }
        private void handleInviteLink(InviteLinkResponse response) {
          // A missing response or empty URL is handled as a failure: it is logged, reported
          // through onLinkError, and nothing is cached.
          if (response == null || Strings.isNullOrEmpty(response.getInviteUrl())) {
            onFailure(new IllegalArgumentException("Empty invite_url!"));
          } else {
            analytics.logEvent(FlashEvents.FLASH_FETCH_INVITE_LINK_SUCCESS, ImmutableMap
                    .of(
                        "invite_link_source", Strings.nullToEmpty(inviteLinkSource),
                        "invite_link_url", response.getInviteUrl()));
            if (!Strings.isNullOrEmpty(inviteLinkSource)) {
              // Because only successful URLs are cached, a failed fetch is tried again on the next
              // call with the same source.
              inviteUrlCache.put(inviteLinkSource, response.getInviteUrl());
            }
            if (callback != null) {
              callback.onLinkReady(response.getInviteUrl());
            }
          }
        }
        @Override
        protected final void onFailure(Throwable err) {
          // ImmutableMap.of rejects null values, hence nullToEmpty on the exception message, which
          // may be null.
          analytics.logEvent(FlashEvents.FLASH_FETCH_INVITE_LINK_FAILED, ImmutableMap.of(
              "invite_link_source", Strings.nullToEmpty(inviteLinkSource),
              "error_message", Strings.nullToEmpty(err.getMessage())));
          if (callback != null) {
            callback.onLinkError(err);
          }
        }
      });
    }
  }

  /**
   * volatile lets the unsynchronized null check in getInstance see a fully built instance once
   * another thread has published it.
   */
  private static volatile ShareTargetCache instance;

  public static final ShareTargetCache getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (ShareTargetCache.class) {
        // If ScopeGuard.enter returns null nothing is built, and getInstance returns whatever
        // instance holds, null on a first call.
        ScopeGuard scopeGuard = ScopeGuard.enter(instance, injector);
        if (scopeGuard != null) {
          try {
            // Dependencies come from the application injector, not from the injector passed in.
            Injector applicationInjector = injector.getApplicationInjector();
            instance = new ShareTargetCache(InviteModule.provideMainExecutor(applicationInjector),
                InviteModule.provideBackgroundExecutor(applicationInjector),
                InviteModule.provideContext(applicationInjector),
                InviteModule.provideAppConfig(applicationInjector),
                InviteModule.provideRequestExecutor(applicationInjector),
                InviteModule.provideInviteLinkClient(applicationInjector),
                InviteModule.provideAnalytics(applicationInjector));
          } finally {
            // Closing in finally exits the scope even when a provider method throws.
            scopeGuard.close();
          }
        }
      }
    }
    return instance;
  }
}
