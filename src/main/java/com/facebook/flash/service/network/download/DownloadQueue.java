/*
 * Priority queue of download runnables that can re-sort chosen downloads after their priority
 * changes. A PriorityBlockingQueue places an element only when it is inserted, so requeue finds
 * each state's queued task by id, removes it and inserts it again.
 */
package com.facebook.flash.service.network.download;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

final class DownloadQueue extends PriorityBlockingQueue<Runnable> {
  /**
   * Removes the queued tasks of the given <code>DownloadState</code> objects and adds them again,
   * so the queue re-sorts them.
   */
  public final void requeue(DownloadState... needle) {
    final List<Runnable> toRemove = new ArrayList<Runnable>(needle.length);
    for (DownloadState s : needle) {
      final long id = s.id;
      // Queue elements are either PrioritizedFutureTask wrappers or bare DownloadTask objects, and
      // the id is read from whichever one holds the state.
      for (Runnable wildcard : this) {
        long itemId;
        if (wildcard instanceof PrioritizedFutureTask) {
          itemId = ((PrioritizedFutureTask) wildcard).getDownloadState().id;
        } else {
          itemId = ((DownloadTask) wildcard).getState().id;
        }

        if (itemId == id) {
          toRemove.add(wildcard);
          // Only the first queued task with a matching id is taken for each state.
          break;
        }
      }
      removeAll(toRemove);
      addAll(toRemove);
    }
  }
}
