/*
 * Singleton ProcessInfoSource that can be built by the injector or lazily through getInstance;
 * both paths supply the context, activity manager and pid provider, while getProcessInfo returns
 * the process-wide ProcessInfo.getCurrent value.
 */
package com.facebook.common.processinfo;

import android.app.ActivityManager;
import android.content.Context;

import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;

import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * A process information utility.
 */
@Singleton
public class ProcessInfoManager implements ProcessInfoSource {
  private static final Class<?> TAG = ProcessInfoManager.class;

  private final Context context;
  private final ActivityManager activityManager;
  private final Provider<Integer> pidProvider;

  private static volatile ProcessInfoManager instance;

  public ProcessInfoManager(
      Context context,
      ActivityManager activityManager,
      @PidQualifier Provider<Integer> pidProvider) {
    this.context = context;
    this.activityManager = activityManager;
    this.pidProvider = pidProvider;
  }

  /**
   * Double-checked lazy creation: the volatile field and class lock let only one thread construct
   * the manager, with dependencies taken from the application injector. If ScopeGuard.enter
   * returns null nothing is built and the current field, possibly null, is returned; the finally
   * block exits the guard even if construction throws.
   */
  public static final ProcessInfoManager getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (ProcessInfoManager.class) {
        ScopeGuard scopeGuard = ScopeGuard.enter(instance, injector);
        if (scopeGuard != null) {
          try {
            Injector applicationInjector = injector.getApplicationInjector();
            instance = new ProcessInfoManager(
                ProcessModule.provideContext(applicationInjector),
                ProcessModule.provideActivityManager(applicationInjector),
                ProcessModule.providePidProvider(applicationInjector));
          } finally {
            scopeGuard.exit();
          }
        }
      }
    }
    return instance;
  }

  @Override
  public final ProcessInfo getProcessInfo() {
    return ProcessInfo.getCurrent();
  }
}
