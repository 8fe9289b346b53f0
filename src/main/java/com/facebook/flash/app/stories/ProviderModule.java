/*
 * Supplies the stories screen's dependencies through static provider methods that each take an
 * Injector2. Every method tests BindingFlags.ENABLED. When it is set, the method resolves the
 * dependency by its BindingKeys constant through BindingLookup and casts the result. Otherwise it
 * asks the injector for the dependency by class. Because all methods read the same flag, they
 * switch between keyed and class lookup together. configure contributes no bindings of its own and
 * hands its binder to AppBindings.
 */
package com.facebook.flash.app.stories;

import com.vendor.tracking.sdk.client.api.TrackingClient;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.data.ThreadManager;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.friends.FriendRowAdapterFactory;
import com.facebook.flash.app.friends.FriendsAdapterFactory;
import com.facebook.flash.app.profile.ProfilePicManager;
import com.facebook.flash.app.notification.NotificationDisplayer;
import com.facebook.flash.app.storychannels.StoryChannelStore;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.inject.Injector2;
import com.facebook.inject.Lazy;
import com.facebook.inject.KeyedLazy;
import com.facebook.inject.ModuleBase;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.google.common.util.concurrent.ListeningExecutorService;

public class ProviderModule extends ModuleBase {

  @Override
  protected void configure() {
    // New installs or bindings for this module belong in AppBindings.configure, since this is the
    // only call configure makes.
    AppBindings.configure(getBinder());
  }

  /**
   * The keyed branch returns whatever BindingLookup holds under TRACKING_CLIENT. The cast is
   * checked only at run time, so an entry of another type fails here with a ClassCastException
   * rather than at the caller. The same holds for every keyed lookup below.
   */
  public static final TrackingClient provideTrackingClient(Injector2 injector1) {
    if (BindingFlags.ENABLED) {
      return (TrackingClient) BindingLookup
          .lookup(BindingKeys.TRACKING_CLIENT, injector1);
    } else {
      return injector1.getInstance(TrackingClient.class);
    }
  }

  public static final NotificationDisplayer provideNotificationStore(
      Injector2 injector1) {
    if (BindingFlags.ENABLED) {
      return (NotificationDisplayer) BindingLookup
          .lookup(BindingKeys.NOTIFICATION_DISPLAYER, injector1);
    } else {
      return injector1.getInstance(NotificationDisplayer.class);
    }
  }

  public static final ServerConfig provideChapterStore(Injector2 injector1) {
    if (BindingFlags.ENABLED) {
      return (ServerConfig) BindingLookup.lookup(BindingKeys.SERVER_CONFIG, injector1);
    } else {
      return injector1.getInstance(ServerConfig.class);
    }
  }

  /**
   * StoryHeaderAdapterFactory is registered with bindProvider in AppBindings, which lets the class
   * lookup in the else branch find it. The StoryAdapterFactory provider below relies on the same
   * registration.
   */
  public static final StoryHeaderAdapterFactory provideStoryHeaderAdapterFactory(
      Injector2 injector1) {
    if (BindingFlags.ENABLED) {
      return (StoryHeaderAdapterFactory) BindingLookup.lookup(BindingKeys.STORY_HEADER_ADAPTER_FACTORY, injector1);
    } else {
      return injector1.getInstance(StoryHeaderAdapterFactory.class);
    }
  }

  public static final StoryAdapterFactory provideStoryRecorder(Injector2 injector1) {
    if (BindingFlags.ENABLED) {
      return (StoryAdapterFactory) BindingLookup.lookup(BindingKeys.STORY_ADAPTER_FACTORY, injector1);
    } else {
      return injector1.getInstance(StoryAdapterFactory.class);
    }
  }

  public static final FriendsAdapterFactory provideFriendsManager(Injector2 injector1) {
    if (BindingFlags.ENABLED) {
      return (FriendsAdapterFactory) BindingLookup.lookup(BindingKeys.FRIENDS_ADAPTER_FACTORY, injector1);
    } else {
      return injector1.getInstance(FriendsAdapterFactory.class);
    }
  }

  public static final FriendRowAdapterFactory provideFriendsProvider(Injector2 injector1) {
    if (BindingFlags.ENABLED) {
      return (FriendRowAdapterFactory) BindingLookup.lookup(BindingKeys.FRIEND_ROW_ADAPTER_FACTORY,
          injector1);
    } else {
      return injector1.getInstance(FriendRowAdapterFactory.class);
    }
  }

  public static final ProfilePicManager provideStoryProvider(Injector2 injector1) {
    if (BindingFlags.ENABLED) {
      return (ProfilePicManager) BindingLookup.lookup(BindingKeys.PROFILE_PIC_MANAGER, injector1);
    } else {
      return injector1.getInstance(ProfilePicManager.class);
    }
  }

  public static final ConnectivityMonitor provideMediaCache(Injector2 injector1) {
    if (BindingFlags.ENABLED) {
      return (ConnectivityMonitor) BindingLookup.lookup(BindingKeys.CONNECTIVITY_MONITOR, injector1);
    } else {
      return injector1.getInstance(ConnectivityMonitor.class);
    }
  }

  /**
   * Unlike the other providers, this returns a Lazy handle instead of an instance. The keyed
   * branch wraps LAZY_STORY_STORE and the injector in a KeyedLazy, and the other branch asks the
   * injector for a Lazy of ThreadManager. The Lazy is raw, so callers must cast whatever it
   * yields.
   */
  public static final Lazy provideLazyStoryStore(Injector2 injector1) {
    if (BindingFlags.ENABLED) {
      return new KeyedLazy(BindingKeys.LAZY_STORY_STORE, injector1);
    } else {
      return injector1.getLazy(ThreadManager.class);
    }
  }

  /**
   * The else branch passes the BackgroundExecutor qualifier, so it selects the
   * ListeningExecutorService bound under that annotation rather than an unqualified one. The keyed
   * branch uses the BACKGROUND_LISTENING_EXECUTOR key instead.
   */
  public static final ListeningExecutorService provideSessionTracker(Injector2 injector1) {
    if (BindingFlags.ENABLED) {
      return (ListeningExecutorService) BindingLookup.lookup(BindingKeys.BACKGROUND_LISTENING_EXECUTOR, injector1);
    } else {
      return injector1.getInstance(ListeningExecutorService.class, BackgroundExecutor.class);
    }
  }

  public static final AuthSession provideTimeSource(Injector2 injector1) {
    if (BindingFlags.ENABLED) {
      return (AuthSession) BindingLookup.lookup(BindingKeys.AUTH_SESSION, injector1);
    } else {
      return injector1.getInstance(AuthSession.class);
    }
  }

  public static final ContactManager provideChapterSource(Injector2 injector1) {
    if (BindingFlags.ENABLED) {
      return (ContactManager) BindingLookup.lookup(BindingKeys.CONTACT_MANAGER, injector1);
    } else {
      return injector1.getInstance(ContactManager.class);
    }
  }

  /**
   * StoryHeaderAdapterFactory calls this with itself as the injector, to get the logger that each
   * StoryHeaderAdapter it creates receives.
   */
  public static final FlashAnalyticsLogger provideAnalyticsLogger(Injector2 injector1) {
    if (BindingFlags.ENABLED) {
      return (FlashAnalyticsLogger) BindingLookup.lookup(BindingKeys.ANALYTICS_LOGGER, injector1);
    } else {
      return injector1.getInstance(FlashAnalyticsLogger.class);
    }
  }

  public static final ShadowConfigReader provideConfigStore(Injector2 injector1) {
    if (BindingFlags.ENABLED) {
      return (ShadowConfigReader) BindingLookup.lookup(BindingKeys.SHADOW_CONFIG_READER, injector1);
    } else {
      return injector1.getInstance(ShadowConfigReader.class);
    }
  }

  public static final StoryChannelStore provideStoryListListener(Injector2 injector1) {
    if (BindingFlags.ENABLED) {
      return (StoryChannelStore) BindingLookup.lookup(BindingKeys.STORY_CHANNEL_STORE, injector1);
    } else {
      return injector1.getInstance(StoryChannelStore.class);
    }
  }

}
