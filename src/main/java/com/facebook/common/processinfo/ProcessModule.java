/*
 * Injector module for process information: configure applies ProcessBindings, and the static
 * provide methods resolve dependencies by one of two routes. When BindingFlags.enabled is set they
 * read the static BindingLookup table by its BindingKeys entry and cast; otherwise they ask the
 * injector by class.
 */
package com.facebook.common.processinfo;

import android.app.ActivityManager;
import android.content.Context;

import com.facebook.inject.ProviderBinding;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

import javax.inject.Provider;

public class ProcessModule extends ModuleBase {

  @Override
  protected void configure() {
    ProcessBindings.bind(getBinder());
  }

  @PidQualifier
  static Integer providePid() {
    // Reads the id from Android on each call, so no value is cached here.
    return android.os.Process.myPid();
  }

  static ProcessInfo provideProcessInfo(ProcessInfoSource source) {
    return source.getProcessInfo();
  }

  public static final ProcessInfoSource provideProcessInfoSource(final Injector2 injector) {
    return BindingFlags.enabled ?
        (ProcessInfoSource) BindingLookup.lookup(BindingKeys.processInfoSource, injector) :
        injector.getInstance(ProcessInfoSource.class);
  }

  public static final Integer providePidValue() {
    return providePid();
  }

  /**
   * Returns a provider rather than the id itself, so the pid is resolved only when its get() is
   * called.
   */
  public static final Provider providePidProvider(final Injector2 injector) {
    return BindingFlags.enabled ?
        new ProviderBinding<>(BindingKeys.pidProvider, injector) :
        injector.getProvider(Integer.class, PidQualifier.class);
  }

  public static final ActivityManager provideActivityManager(final Injector2 injector) {
    return BindingFlags.enabled ?
        (ActivityManager) BindingLookup.lookup(BindingKeys.activityManager, injector) :
        injector.getInstance(ActivityManager.class);
  }

  public static final Context provideContext(final Injector2 injector) {
    return BindingFlags.enabled ?
        (Context) BindingLookup.lookup(BindingKeys.context, injector) :
        injector.getInstance(Context.class);
  }
}
