/*
 * Registers the app's two executors with the injector: a singleton background pool and a
 * main-thread scheduled executor, each under its qualifier. The remaining bindings are aliases
 * that send the narrower executor interfaces, and the AppScheduledExecutor qualifier, to one of
 * those two keys. Every executor request therefore resolves through one of the two providers.
 */
package com.facebook.flash.app.concurrent;

import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.ListeningScheduledExecutorService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

final class ConcurrencyBindings {

  static void bind(ModuleBinder binder) {
    binder.require(ServiceModule.class);

    binder.bindScoped(ListeningExecutorService.class)
        .annotatedWith(BackgroundExecutor.class)
        .toProvider(new BackgroundExecutorProvider())
        .in(javax.inject.Singleton.class);

    // A main-thread request for the plain listening interface reuses the scheduled binding below
    // rather than a separate provider.
    binder.bind(ListeningExecutorService.class)
        .annotatedWith(MainThread.class)
        .to(ListeningScheduledExecutorService.class, MainThread.class);

    // No scope is given here, unlike the background executor above.
    binder.bind(ListeningScheduledExecutorService.class)
        .annotatedWith(MainThread.class)
        .toProvider(new MainExecutorProvider());

    binder.bind(ExecutorService.class)
        .annotatedWith(BackgroundExecutor.class)
        .to(ListeningExecutorService.class, BackgroundExecutor.class);

    binder.bind(ExecutorService.class)
        .annotatedWith(MainThread.class)
        .to(ListeningScheduledExecutorService.class, MainThread.class);

    binder.bind(ScheduledExecutorService.class)
        .annotatedWith(MainThread.class)
        .to(ListeningScheduledExecutorService.class, MainThread.class);

    binder.bind(ScheduledExecutorService.class)
        .annotatedWith(AppScheduledExecutor.class)
        .to(ListeningScheduledExecutorService.class, MainThread.class);
  }
}
