/*
 * Registers a provider that builds GroupCreator, and exposes static accessors for its three
 * dependencies. Each accessor reads from the static binding table when BindingFlags.enabled is
 * set, and otherwise asks the injector by class.
 */
package com.facebook.flash.app.groups;

import com.facebook.flash.app.data.cache.GroupManager;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.omnistore.messaging.MessagingClient;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

/**
 * Binds GroupCreator, a new one for each request, and supplies what it is built from.
 */
public class GroupCreatorModule extends ModuleBase {

  @Override
  protected void configure() {
    // GroupCreatorProvider calls GroupCreator.create, which in turn uses the accessors below.
    getBinder().bind(GroupCreator.class).toProvider(new GroupCreatorProvider());
  }

  public static final MessagingClient provideMessagingClient(Injector2 injector) {
    // The lookup result is cast, so the key must be bound to a MessagingClient; the same holds for
    // the other two accessors.
    if (BindingFlags.enabled) {
      return (MessagingClient) BindingLookup.get(BindingKeys.MESSAGING_CLIENT, injector);
    }
    return injector.getInstance(MessagingClient.class);
  }

  public static final GroupManager provideGroupManager(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (GroupManager) BindingLookup.get(BindingKeys.GROUP_MANAGER, injector);
    }
    return injector.getInstance(GroupManager.class);
  }

  public static final ConnectivityMonitor provideConnectivityMonitor(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (ConnectivityMonitor) BindingLookup.get(BindingKeys.CONNECTIVITY_MONITOR, injector);
    }
    return injector.getInstance(ConnectivityMonitor.class);
  }
}
