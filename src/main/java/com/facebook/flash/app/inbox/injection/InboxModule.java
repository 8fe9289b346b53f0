/*
 * Supplies inbox dependencies as static factory methods that each take an Injector2. Every method
 * makes the same choice: when BindingFlags.STATIC_DI_ENABLED is set it resolves a BindingKeys
 * entry, through KeyedLazy for the methods returning Lazy or through BindingLookup.lookup plus a
 * cast for the rest; otherwise it asks the injector by class, with a qualifier annotation in one
 * case. The module keeps no state, and configure only passes its binder on to the contact
 * selector's registration.
 */
package com.facebook.flash.app.inbox.injection;

import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.data.EmojiRepository;
import com.facebook.flash.app.data.FlashDataManager;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.data.cache.GroupManager;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.omnistore.cache.GroupCache;
import com.facebook.flash.omnistore.cache.MessageCache;
import com.facebook.inject.Injector2;
import com.facebook.inject.KeyedLazy;
import com.facebook.inject.Lazy;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

import java.util.concurrent.ExecutorService;

/**
 * Injection module for the inbox. Each provider resolves through the static binding keys
 * when they are enabled, otherwise through the injector.
 */
public class InboxModule extends ModuleBase {
  @Override
  protected void configure() {
    // Registration is delegated to ContactSelectorModule, which receives this module's binder;
    // configure adds no bindings of its own.
    ContactSelectorModule.registerModules(getBinder());
  }
  
  /**
   * Yields a raw Lazy for ConnectivityMonitor, keyed by CONNECTIVITY_MONITOR on the static path,
   * so callers get the wrapper rather than the monitor itself.
   */
  public static final Lazy provideLazyAppConfig(Injector2 injector) {
    if(BindingFlags.STATIC_DI_ENABLED) {
      return new KeyedLazy<ConnectivityMonitor>(BindingKeys.CONNECTIVITY_MONITOR, injector);
    }
    return injector.getLazy(ConnectivityMonitor.class);
  }
  
  /**
   * GroupCache here and MessageCache in the next method also come back wrapped in Lazy, keyed by
   * GROUP_CACHE and MESSAGE_CACHE on the static path.
   */
  public static final Lazy provideLazyOmnistoreE(Injector2 injector) {
    if(BindingFlags.STATIC_DI_ENABLED) {
      return new KeyedLazy<GroupCache>(BindingKeys.GROUP_CACHE, injector);
    }
    return injector.getLazy(GroupCache.class);
  }
  
  public static final Lazy provideLazyOmnistoreG(Injector2 injector) {
    if(BindingFlags.STATIC_DI_ENABLED) {
      return new KeyedLazy<MessageCache>(BindingKeys.MESSAGE_CACHE, injector);
    }
    return injector.getLazy(MessageCache.class);
  }
  
  /**
   * The static path reads the INBOX_ADAPTER key and types the KeyedLazy as GroupCreator; the
   * injector path asks for GroupCreator by class.
   */
  public static final Lazy provideLazyAppP(Injector2 injector) {
    if(BindingFlags.STATIC_DI_ENABLED) {
      return new KeyedLazy<com.facebook.flash.app.groups.GroupCreator>(BindingKeys.INBOX_ADAPTER, injector);
    }
    return injector.getLazy(com.facebook.flash.app.groups.GroupCreator.class);
  }

  public static final com.keyboard.height.provider.lib.core.KeyboardHeightProvider provideTypeA(Injector2 injector) {
    if(BindingFlags.STATIC_DI_ENABLED) {
      // The cast throws ClassCastException if the object bound under LIBRARY_COMPONENT is not a
      // KeyboardHeightProvider; the same holds for every cast after a lookup below.
      return (com.keyboard.height.provider.lib.core.KeyboardHeightProvider) BindingLookup.lookup(BindingKeys.LIBRARY_COMPONENT, injector);
    }
    return injector.getInstance(com.keyboard.height.provider.lib.core.KeyboardHeightProvider.class);
  }
  
  public static final GroupManager provideAppDataK(Injector2 injector) {
    if(BindingFlags.STATIC_DI_ENABLED) {
      return (GroupManager) BindingLookup.lookup(BindingKeys.GROUP_MANAGER, injector);
    }
    return injector.getInstance(GroupManager.class);
  }
  
  public static final FlashDataManager provideAppDataJ(Injector2 injector) {
    if(BindingFlags.STATIC_DI_ENABLED) {
      return (FlashDataManager) BindingLookup.lookup(BindingKeys.FLASH_DATA_MANAGER, injector);
    }
    return injector.getInstance(FlashDataManager.class);
  }
  
  /**
   * Both paths return the executor bound for the main thread: the MAIN_THREAD_EXECUTOR key, or
   * ExecutorService qualified by MainThread.
   */
  public static final ExecutorService provideBackgroundExecutor(Injector2 injector) {
    if(BindingFlags.STATIC_DI_ENABLED) {
      return (ExecutorService) BindingLookup.lookup(BindingKeys.MAIN_THREAD_EXECUTOR, injector);
    }
    return injector.getInstance(ExecutorService.class, MainThread.class);
  }
  
  public static final FlashAnalyticsLogger provideAnalytics(Injector2 injector) {
    if(BindingFlags.STATIC_DI_ENABLED) {
      return (FlashAnalyticsLogger) BindingLookup.lookup(BindingKeys.ANALYTICS_LOGGER, injector);
    }
    return injector.getInstance(FlashAnalyticsLogger.class);
  }
  
  /**
   * Returns an InboxAdapter, looked up under the INBOX_CONTROLLER key when static DI is on and by
   * class otherwise.
   */
  public static final InboxAdapter provideAppDataCInvite(Injector2 injector) {
    if(BindingFlags.STATIC_DI_ENABLED) {
      return (InboxAdapter) BindingLookup.lookup(BindingKeys.INBOX_CONTROLLER, injector);
    }
    return injector.getInstance(InboxAdapter.class);
  }
  
  public static final ContactManager provideAppDataDC(Injector2 injector) {
    if(BindingFlags.STATIC_DI_ENABLED) {
      return (ContactManager) BindingLookup.lookup(BindingKeys.CONTACT_MANAGER, injector);
    }
    return injector.getInstance(ContactManager.class);
  }
  
  public static final EmojiRepository provideAppDataC(Injector2 injector) {
    if(BindingFlags.STATIC_DI_ENABLED) {
      return (EmojiRepository) BindingLookup.lookup(BindingKeys.EMOJI_REPOSITORY, injector);
    }
    return injector.getInstance(EmojiRepository.class);
  }
}
