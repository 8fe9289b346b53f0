/*
 * Provides the invite feature's dependencies as static factories taking an Injector2, choosing
 * like InboxModule: a BindingKeys lookup when BindingFlags.STATIC_DI_ENABLED is set, otherwise a
 * request to the injector by class, with a qualifier annotation for the two executors.
 * ShareTargetCache, ShareTargetCacheProvider, InviteLinkClientProvider and InviteLinkClient.create
 * build their objects from these methods, and configure hands the binder to InviteBindings. No
 * method keeps state between calls.
 */
package com.facebook.flash.app.invite;

import android.content.Context;

import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.invite.invitesection.InviteContext;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.Injector2;
import com.facebook.inject.KeyedLazy;
import com.facebook.inject.Lazy;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

import java.util.concurrent.ExecutorService;

public class InviteModule extends ModuleBase {

  @Override
  protected void configure() {
    InviteBindings.bind(getBinder());
  }
  
  /**
   * Lazy for ServerConfig under SERVER_CONFIG, the same key provideAppConfig looks up directly.
   */
  public static final Lazy provideLazyAppConfig(Injector2 injector) {
    if(BindingFlags.STATIC_DI_ENABLED) {
      return new KeyedLazy<ServerConfig>(BindingKeys.SERVER_CONFIG, injector);
    }
    return injector.getLazy(ServerConfig.class);
  }
  
  public static final Lazy provideLazyInviteSection(Injector2 injector) {
    if(BindingFlags.STATIC_DI_ENABLED) {
      return new KeyedLazy<InviteContext>(BindingKeys.INVITE_CONTEXT, injector);
    }
    return injector.getLazy(InviteContext.class);
  }
  
  /**
   * Lazy for ConnectivityMonitor, keyed by CONNECTIVITY_MONITOR as in InboxModule.
   */
  public static final Lazy provideLazyCommon(Injector2 injector) {
    if(BindingFlags.STATIC_DI_ENABLED) {
      return new KeyedLazy<ConnectivityMonitor>(BindingKeys.CONNECTIVITY_MONITOR, injector);
    }
    return injector.getLazy(ConnectivityMonitor.class);
  }
  
  public static final Lazy provideLazyShareTargetCache(Injector2 injector) {
    if(BindingFlags.STATIC_DI_ENABLED) {
      return new KeyedLazy<ShareTargetCache>(BindingKeys.SHARE_TARGET_CACHE, injector);
    }
    return injector.getLazy(ShareTargetCache.class);
  }
  
  public static final FlashAnalyticsLogger provideAnalytics(Injector2 injector) {
    if(BindingFlags.STATIC_DI_ENABLED) {
      return (FlashAnalyticsLogger) BindingLookup.lookup(BindingKeys.ANALYTICS_LOGGER, injector);
    }
    return injector.getInstance(FlashAnalyticsLogger.class);
  }
  
  /**
   * ShareTargetCache gets the InviteLinkClient whose future it passes to AuthSession.request from
   * this method.
   */
  public static final InviteLinkClient provideInviteLinkClient(Injector2 injector) {
    if(BindingFlags.STATIC_DI_ENABLED) {
      return (InviteLinkClient) BindingLookup.lookup(BindingKeys.INVITE_LINK_CLIENT, injector);
    }
    return injector.getInstance(InviteLinkClient.class);
  }
  
  /**
   * Returns the AuthSession; ShareTargetCache keeps it as its requestExecutor and sends
   * invite_link requests through its request method.
   */
  public static final AuthSession provideRequestExecutor(Injector2 injector) {
    if(BindingFlags.STATIC_DI_ENABLED) {
      return (AuthSession) BindingLookup.lookup(BindingKeys.AUTH_SESSION, injector);
    }
    return injector.getInstance(AuthSession.class);
  }
  
  public static final ServerConfig provideAppConfig(Injector2 injector) {
    if(BindingFlags.STATIC_DI_ENABLED) {
      return (ServerConfig) BindingLookup.lookup(BindingKeys.SERVER_CONFIG, injector);
    }
    return injector.getInstance(ServerConfig.class);
  }
  
  /**
   * ShareTargetCache uses this Context for its package manager when resolving share targets.
   */
  public static final Context provideContext(Injector2 injector) {
    if(BindingFlags.STATIC_DI_ENABLED) {
      return (Context) BindingLookup.lookup(BindingKeys.CONTEXT, injector);
    }
    return injector.getInstance(Context.class);
  }
  
  /**
   * The two executor methods differ only in key and qualifier: BACKGROUND_EXECUTOR with
   * BackgroundExecutor here, MAIN_THREAD_EXECUTOR with MainThread below; ShareTargetCache resolves
   * share targets on the first and delivers results on the second.
   */
  public static final ExecutorService provideBackgroundExecutor(Injector2 injector) {
    if(BindingFlags.STATIC_DI_ENABLED) {
      return (ExecutorService) BindingLookup.lookup(BindingKeys.BACKGROUND_EXECUTOR, injector);
    }
    return injector.getInstance(ExecutorService.class, BackgroundExecutor.class);
  }
  
  public static final ExecutorService provideMainExecutor(Injector2 injector) {
    if(BindingFlags.STATIC_DI_ENABLED) {
      return (ExecutorService) BindingLookup.lookup(BindingKeys.MAIN_THREAD_EXECUTOR, injector);
    }
    return injector.getInstance(ExecutorService.class, MainThread.class);
  }
  
  /**
   * Both InviteLinkClient.create and InviteLinkClientProvider take their NetworkExecutor from
   * here.
   */
  public static final NetworkExecutor provideNetworkExecutor(Injector2 injector) {
    if(BindingFlags.STATIC_DI_ENABLED) {
      return (NetworkExecutor) BindingLookup.lookup(BindingKeys.NETWORK_EXECUTOR, injector);
    }
    return injector.getInstance(NetworkExecutor.class);
  }
}
