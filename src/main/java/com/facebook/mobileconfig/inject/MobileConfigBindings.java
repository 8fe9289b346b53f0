/*
 * Registers the module's requirements and bindings. There are two independent ShadowConfigReader
 * and holder pairs, one qualified with MobileConfigQualifier and one unqualified, all
 * singleton-scoped. ReaderHolder and MobileConfigSettings are bound with no scope given.
 */
package com.facebook.mobileconfig.inject;

import com.facebook.common.time.TimeModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

import javax.inject.Singleton;

final class MobileConfigBindings {
  static void registerBindings(ModuleBinder binder) {
    binder.require(TimeModule.class);
    binder.require(ServiceModule.class);
    binder.bind(ReaderHolder.class).toProvider(new ReaderHolderProvider());
    binder.bind(ShadowConfigReader.class).annotatedWith(MobileConfigQualifier.class).toProvider(new QualifiedMobileConfigManagerProvider()).inScope(Singleton.class);
    binder.bindUnqualified(ShadowConfigReader.class).toProvider(new MobileConfigManagerProvider()).inScope(Singleton.class);
    // The qualified manager provider looks up this qualified holder, while the unqualified manager
    // uses the unqualified one, so the two managers drive different holder singletons.
    binder.bind(DelegatingMobileConfigManagerHolder.class).annotatedWith(MobileConfigQualifier.class).toProvider(new QualifiedDelegatingMobileConfigManagerHolderProvider()).inScope(Singleton.class);
    binder.bindUnqualified(DelegatingMobileConfigManagerHolder.class).toProvider(new DelegatingMobileConfigManagerHolderProvider()).inScope(Singleton.class);
    binder.bind(MobileConfigSettings.class).toProvider(new MobileConfigSettingsProvider());
  }
}
