/*
 * Thread pool that runs the upload tasks for the manager. It starts with one core thread, can grow
 * to the given thread count, and lets extra idle threads expire after one unit of time.
 */
package com.facebook.flash.service.network;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class MediaUploadExecutor extends ThreadPoolExecutor {
  final MediaUploadManager manager;

  MediaUploadExecutor(MediaUploadManager manager, int corePoolSize,
      TimeUnit unit, BlockingQueue workQueue) {
    super(1, corePoolSize, 1, unit, workQueue);
    this.manager = manager;
  }

  @Override
  protected final <T> RunnableFuture<T> newTaskFor(Runnable runnable,
      T value) {
    return super.newTaskFor(runnable, value);
  }
}
