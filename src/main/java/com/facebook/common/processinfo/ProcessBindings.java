/*
 * Registers process-information bindings: one Singleton-scoped ProcessInfoManager, a ProcessInfo
 * rebuilt per request, ProcessInfoSource routed to the manager binding, and the process id as a
 * PidQualifier Integer.
 */
package com.facebook.common.processinfo;

import com.facebook.common.systemservice.SystemServiceLocator;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

import javax.inject.Singleton;

final class ProcessBindings {
  static void bind(ModuleBinder binder) {
    binder.install(SystemServiceLocator.class);
    binder.install(ServiceModule.class);
    binder.bind(ProcessInfoManager.class).toProvider(new ProcessInfoManagerProvider()).inScope(Singleton.class);
    binder.bind(ProcessInfo.class).toProvider(new ProcessInfoProvider());
    binder.bindInterface(ProcessInfoSource.class).to(ProcessInfoManager.class);
    binder.bind(Integer.class).annotatedWith(PidQualifier.class).toProvider(new PidProvider());
  }
}
