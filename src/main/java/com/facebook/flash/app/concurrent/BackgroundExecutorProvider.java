/*
 * Supplies the background executor by delegating to ExecutorModule, which builds a new cached
 * thread pool on every get() call; a single shared pool comes from the singleton scope applied
 * where this provider is bound.
 */
package com.facebook.flash.app.concurrent;

import com.facebook.inject.AutoProvider;
import com.google.common.util.concurrent.ListeningExecutorService;

/**
 * Provides the background executor.
 */
public final class BackgroundExecutorProvider extends AutoProvider {

  @Override
  public final Object get() {
    return createBackgroundExecutor();
  }

  private static ListeningExecutorService createBackgroundExecutor() {
    return ExecutorModule.createBackgroundExecutor();
  }
}
