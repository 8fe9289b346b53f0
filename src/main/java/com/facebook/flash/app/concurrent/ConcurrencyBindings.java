package com.facebook.flash.app.concurrent;

import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.google.a.g.a.at;
import com.google.a.g.a.au;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

final class ConcurrencyBindings {

  static void bind(ModuleBinder binder) {
    // The executor bindings need ServiceModule installed first.
    binder.require(ServiceModule.class);

    // The background executor is bound scoped, so one instance is shared within that scope.
    binder.bindScoped(at.class)
        .annotatedWith(BackgroundExecutor.class)
        .toProvider(new BackgroundExecutorProvider())
        .in(javax.a.e.class);

    // The main-thread at binding reuses the au binding, so every main-thread type resolves to the
    // same provider.
    binder.bind(at.class)
        .annotatedWith(MainThread.class)
        .to(au.class, MainThread.class);

    binder.bind(au.class)
        .annotatedWith(MainThread.class)
        .toProvider(new MainExecutorProvider());

    // The plain ExecutorService bindings are aliases of the richer executor bindings.
    binder.bind(ExecutorService.class)
        .annotatedWith(BackgroundExecutor.class)
        .to(at.class, BackgroundExecutor.class);

    binder.bind(ExecutorService.class)
        .annotatedWith(MainThread.class)
        .to(au.class, MainThread.class);

    binder.bind(ScheduledExecutorService.class)
        .annotatedWith(MainThread.class)
        .to(au.class, MainThread.class);
  }
}
