/*
 * Registers the sessionless bindings, each qualified with GatekeeperQualifier, and requires
 * ServiceModule. The gatekeeper, the manager and the named store are singletons built by their
 * providers. The reader, checker, writer and lookup interfaces are bound to the qualified
 * GatekeeperManager, so one manager fills all four roles. The members injector for the nested
 * injector class is registered last.
 */
package com.facebook.gk.sessionless;

import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.facebook.gk.store.GatekeeperWriter;
import com.facebook.gk.store.GatekeeperChecker;
import com.facebook.gk.store.GatekeeperLookup;
import com.facebook.gk.store.GatekeeperManager;
import com.facebook.gk.store.GatekeeperReader;
import com.facebook.gk.store.GatekeeperStore;

final class SessionlessModuleBindings {
  static void bind(final ModuleBinder binder) {
    binder.require(ServiceModule.class);
    binder.bind(GatekeeperReader.class).annotatedWith(GatekeeperQualifier.class).to(GatekeeperManager.class, GatekeeperQualifier.class);
    binder.bind(com.facebook.gk.store.Gatekeeper.class).annotatedWith(GatekeeperQualifier.class).toProvider(new GatekeeperProvider()).in(javax.inject.Singleton.class);
    // The provider for this binding looks up the qualified gatekeeper and store, so those two
    // bindings must also be present.
    binder.bind(GatekeeperManager.class).annotatedWith(GatekeeperQualifier.class).toProvider(new GatekeeperStoreProvider()).in(javax.inject.Singleton.class);
    binder.bind(GatekeeperStore.class).annotatedWith(GatekeeperQualifier.class).toProvider(new NamedStoreProvider()).in(javax.inject.Singleton.class);
    binder.bind(GatekeeperChecker.class).annotatedWith(GatekeeperQualifier.class).to(GatekeeperManager.class, GatekeeperQualifier.class);
    binder.bind(GatekeeperWriter.class).annotatedWith(GatekeeperQualifier.class).to(GatekeeperManager.class, GatekeeperQualifier.class);
    binder.bind(GatekeeperLookup.class).annotatedWith(GatekeeperQualifier.class).to(GatekeeperManager.class, GatekeeperQualifier.class);

    // selendroid-specific bindings
    binder.bindMembers(GkSessionlessModule.GkSessionlessModuleSelendroidInjector.class).toMembersInjector(new SelendroidInjectorBinding());
  }
}
