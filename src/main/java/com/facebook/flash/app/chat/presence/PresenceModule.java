/*
 * Supplies the five services that PresenceRecyclerViewInjector passes to
 * PresenceRecyclerView.injectDependencies. configure registers the modules that these services
 * depend on.
 */
package com.facebook.flash.app.chat.presence;

import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.facebook.staticdi.BindingFlags;
import com.facebook.flash.app.chat.editgroup.AvatarColors;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.mqtt.PresenceService;
import com.facebook.flash.app.mqtt.TypingService;
import com.facebook.flash.common.ConnectivityMonitor;

public class PresenceModule extends ModuleBase {
  @Override
  protected void configure() {
    // Runs the module requirements and the members-injector binding listed in PresenceBindings.
    PresenceBindings.registerModules(getBinder());
  }

  /**
   * Each provider uses the static binding table when BindingFlags is on and the runtime injector
   * otherwise; both must resolve the same type.
   */
  public static final TypingService provideTypingEvents(Injector2 injector) {
    // Returns the typing source that PresenceRecyclerView subscribes to for each thread id.
    if (BindingFlags.enabled) {
      return (TypingService) BindingLookup.get(BindingKeys.TYPING_SERVICE, injector);
    } else {
      return injector.getInstance(TypingService.class);
    }
  }

  /**
   * Returns the service that delivers ThreadPresence changes for a thread.
   */
  public static final PresenceService providePresenceSubscriber(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (PresenceService) BindingLookup.get(BindingKeys.PRESENCE_SERVICE, injector);
    } else {
      return injector.getInstance(PresenceService.class);
    }
  }

  /**
   * Returns a ConnectivityMonitor. PresenceRecyclerView stores it in its settings field.
   */
  public static final ConnectivityMonitor provideSettings(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (ConnectivityMonitor) BindingLookup.get(BindingKeys.CONNECTIVITY_MONITOR, injector);
    } else {
      return injector.getInstance(ConnectivityMonitor.class);
    }
  }

  /**
   * Returns the ContactManager. It supplies contact updates and the in-thread state used by
   * updatePresence.
   */
  public static final ContactManager provideDataStore(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (ContactManager) BindingLookup.get(BindingKeys.CONTACT_MANAGER, injector);
    } else {
      return injector.getInstance(ContactManager.class);
    }
  }

  /**
   * Returns the palette that the adapter uses to choose ring and dot colors.
   */
  public static final AvatarColors provideAvatarColors(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (AvatarColors) BindingLookup.get(BindingKeys.AVATAR_COLORS, injector);
    } else {
      return injector.getInstance(AvatarColors.class);
    }
  }
}
