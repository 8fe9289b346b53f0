/*
 * Creates the app's executors and installs their bindings. configure() hands the binder to
 * ConcurrencyBindings, while the static factories build a cached background thread pool and a
 * main-looper executor. provideBackgroundExecutor keeps one lazily created background pool in a
 * volatile field.
 */
package com.facebook.flash.app.concurrent;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.inject.ScopeGuard;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.ListeningScheduledExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executors;

public class ExecutorModule extends ModuleBase {

  private static volatile ListeningExecutorService backgroundExecutor;

  @Override
  protected void configure() {
    ConcurrencyBindings.bind(getBinder());
  }

  @SuppressLint("BadMethodUse-java.util.concurrent.Executors.newCachedThreadPool")
  @BackgroundExecutor
  @javax.inject.Singleton
  static ListeningExecutorService createBackgroundExecutor() {
    return MoreExecutors.listeningDecorator(Executors.newCachedThreadPool());
  }

  @MainThread
  static ListeningScheduledExecutorService createMainExecutor() {
    // Each call creates a new HandlerExecutorService that posts to the main looper, so work
    // submitted through it runs on the main thread.
    return MoreExecutors.listeningDecorator(new HandlerExecutorService(new Handler(Looper.getMainLooper())));
  }

  public static final ListeningExecutorService provideBackgroundExecutor(Injector2 injector) {
    // Double-checked locking: the unsynchronized read skips the lock once the field is set, and
    // volatile makes the fully built executor visible to other threads.
    if (backgroundExecutor == null) {
      synchronized (ListeningExecutorService.class) {
        // If the guard comes back null, the field stays unset and this call returns whatever the
        // field holds, which may be null.
        ScopeGuard g = ScopeGuard.enter(backgroundExecutor, injector);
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

  public static final ListeningScheduledExecutorService provideMainExecutor() {
    return createMainExecutor();
  }
}
