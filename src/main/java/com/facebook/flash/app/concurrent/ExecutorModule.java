package com.facebook.flash.app.concurrent;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.inject.ScopeGuard;
import com.google.a.g.a.at;
import com.google.a.g.a.au;
import com.google.a.g.a.av;

import java.util.concurrent.Executors;

public class ExecutorModule extends ModuleBase {

  /**
   * Volatile so the unlocked null check in provideBackgroundExecutor sees a fully published
   * executor.
   */
  private static volatile at backgroundExecutor;

  @Override
  protected void configure() {
    ConcurrencyBindings.bind(getBinder());
  }

  @SuppressLint("BadMethodUse-java.util.concurrent.Executors.newCachedThreadPool")
  @BackgroundExecutor
  @javax.a.e
  static at createBackgroundExecutor() {
    // A cached pool grows threads on demand and reuses idle ones; the number of threads has no
    // upper limit.
    return av.a(Executors.newCachedThreadPool());
  }

  @MainThread
  static au createMainExecutor() {
    // Every call builds a new wrapper, but all of them post to the same main looper.
    return av.a(new HandlerExecutorService(new Handler(Looper.getMainLooper())));
  }

  public static final at provideBackgroundExecutor(Injector2 injector) {
    // Double-checked locking: the lock is taken only until the executor exists.
    if (backgroundExecutor == null) {
      synchronized (at.class) {
        ScopeGuard g = ScopeGuard.enter(backgroundExecutor, injector);
        // With a null guard nothing is created and null may be returned.
        if (g != null) {
          try {
            injector.getApplicationInjector();
            backgroundExecutor = createBackgroundExecutor();
          } finally {
            g.exit();
          }
        }
      }
    }
    return backgroundExecutor;
  }

  /**
   * Not cached: each call returns a new main-thread executor.
   */
  public static final au provideMainExecutor() {
    return createMainExecutor();
  }
}
