package com.facebook.flash.app.concurrent;

import com.facebook.inject.AutoProvider;
import com.google.common.util.concurrent.ListeningScheduledExecutorService;

/**
 * Provides the executor that runs tasks on the main thread.
 */
public final class MainExecutorProvider extends AutoProvider {

  @Override
  public final Object get() {
    // Each call returns a new wrapper around the main looper's Handler.
    return createMainExecutor();
  }

  private static ListeningScheduledExecutorService createMainExecutor() {
    return ExecutorModule.createMainExecutor();
  }
}
