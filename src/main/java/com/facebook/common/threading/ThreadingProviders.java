/*
 * Static providers for main-thread objects.
 */
package com.facebook.common.threading;

import android.os.Handler;
import android.os.Looper;

import com.facebook.inject.Injector2;

/**
 * Provides the main thread's Looper and a Handler on it.
 */
public final class ThreadingProviders {

  private ThreadingProviders() {}

  public static final Looper getMainLooper(Injector2 injector) {
    return Looper.getMainLooper();
  }

  public static final Handler getHandler(Injector2 injector) {
    // Every call returns a new Handler bound to the main looper.
    return new Handler(Looper.getMainLooper());
  }
}
