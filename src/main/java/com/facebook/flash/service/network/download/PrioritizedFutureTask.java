/*
 * Wraps a DownloadTask as a FutureTask so it can sit in a priority queue. Ordering, equality and
 * hashing all go to the wrapped task, and running the future runs that task with a null result.
 */
package com.facebook.flash.service.network.download;

import java.util.concurrent.FutureTask;

final class PrioritizedFutureTask extends FutureTask<MediaDownloadResponse> implements
    Comparable {

  private DownloadTask task;

  @Override
  public final int compareTo(Object o) {
    // Throws ClassCastException if compared with an element of any other type.
    return comparePriority((PrioritizedFutureTask) o);
  }

  public final DownloadState getDownloadState() {
    return this.task.getState();
  }

  private int comparePriority(PrioritizedFutureTask that) {
    return this.task.comparePriority(that.task);
  }

  @Override
  public final boolean equals(Object o) {
    return this.task.equals(o);
  }

  @Override
  public final int hashCode() {
    return this.task.hashCode();
  }

  /**
   * Runs the given task; the future's result is null.
   */
  protected PrioritizedFutureTask(DownloadTask task) {
    // The task must be non-null, since FutureTask rejects a null runnable and every other method
    // dereferences it.
    super(task, null);
    this.task = task;
  }
}
