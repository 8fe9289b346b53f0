package com.facebook.flash.app.concurrent;

import com.facebook.inject.AutoProvider;
import com.google.a.g.a.at;

/**
 * Provides the background executor.
 */
public final class BackgroundExecutorProvider extends AutoProvider {

  @Override
  public final Object get() {
    // Each call creates a new pool; the scoped binding is what keeps it to one.
    return createBackgroundExecutor();
  }

  private static at createBackgroundExecutor() {
    return ExecutorModule.createBackgroundExecutor();
  }
}
