/*
 * Tracks tagged futures for one screen and delivers each result on the callback executor only
 * while its task is still registered. A task leaves the shared list exactly once, through finish
 * when it completes or through remove when it is cancelled or released; whichever gets there first
 * decides whether the callback runs. All list access is guarded by the list's own monitor.
 */
package com.facebook.flash.common;

import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.inject.Injector2;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Runs a screen's requests: each request is a future registered under a tag, and its result is
 * handed to the ResponseCallback on the main thread. Cancelling a tag cancels its futures and
 * drops their callbacks, so a screen that goes away is not called back. Every injection gets its
 * own AuthSession.
 *
 * submit, execute, send, request, subscribe, track, fetch, runTask and addTask are the same call.
 */
public class AuthSession {
  /**
   * Every ResponseCallback runs here; the provided session uses the main-thread executor.
   */
  private final Executor callbackExecutor;
  /**
   * Guarded by synchronizing on itself; Task keeps identity equality, so submitting the same
   * future twice makes two separate entries.
   */
  private final List<Task<?>> tasks = new ArrayList<Task<?>>();

  public static final AuthSession getInstance(Injector2 injector) {
    return new AuthSession(ExecutorModule.provideMainExecutor());
  }

  public AuthSession(Executor callbackExecutor) {
    this.callbackExecutor = callbackExecutor;
  }

  public final <T> void submit(
      String tag, ListenableFuture<T> future, ResponseCallback<T> callback) {
    final Task<T> task = new Task<T>(tag, future, callback);
    synchronized (tasks) {
      // The task is registered before the listener is attached, since a future that is already
      // done may fire the listener at once, and finish must then find the task.
      tasks.add(task);
    }
    Futures.addCallback(future, new FutureCallback<T>() {
      @Override
      public void onSuccess(T result) {
        // finish runs on the callback executor, so a cancel or release on that thread before
        // delivery still drops the result.
        if (finish(task)) {
          task.callback.onSuccess(result);
        }
      }

      @Override
      public void onFailure(Throwable throwable) {
        if (finish(task)) {
          task.callback.onFailure(throwable);
        }
      }
    }, callbackExecutor);
  }

  public final <T> void execute(
      String tag, ListenableFuture<T> future, ResponseCallback<T> callback) {
    submit(tag, future, callback);
  }

  public final <T> void send(String tag, ListenableFuture<T> future, ResponseCallback<T> callback) {
    submit(tag, future, callback);
  }

  public final <T> void request(
      String tag, ListenableFuture<T> future, ResponseCallback<T> callback) {
    submit(tag, future, callback);
  }

  public final <T> void subscribe(
      String tag, ListenableFuture<T> future, ResponseCallback<T> callback) {
    submit(tag, future, callback);
  }

  public final <T> void track(
      String tag, ListenableFuture<T> future, ResponseCallback<T> callback) {
    submit(tag, future, callback);
  }

  public final <T> void fetch(
      String tag, ListenableFuture<T> future, ResponseCallback<T> callback) {
    submit(tag, future, callback);
  }

  public final <T> void runTask(
      String tag, ListenableFuture<T> future, ResponseCallback<T> callback) {
    submit(tag, future, callback);
  }

  public final <T> void addTask(
      String tag, ListenableFuture<T> future, ResponseCallback<T> callback) {
    submit(tag, future, callback);
  }

  /**
   * True when the task was still registered, i.e. not cancelled; it is removed either way.
   */
  private boolean finish(Task<?> task) {
    synchronized (tasks) {
      return tasks.remove(task);
    }
  }

  /**
   * Cancels the futures registered under the tag and drops their callbacks.
   */
  public final void cancel(String tag) {
    // Tasks are removed before their futures are cancelled, so the CancellationException that
    // cancel(true) delivers to onFailure finds nothing in finish and the callback stays silent.
    for (Task<?> task : remove(tag, true)) {
      task.future.cancel(true);
    }
  }

  public final void cancelTasks(String tag) {
    cancel(tag);
  }

  /**
   * Cancels every registered future and drops the callbacks.
   */
  public final void cancelAll() {
    for (Task<?> task : remove(null, false)) {
      task.future.cancel(true);
    }
  }

  public final void cancel() {
    cancelAll();
  }

  /**
   * Drops every callback but lets the futures run to their end.
   */
  public final void release() {
    // The futures keep running, but since their tasks are gone, finish returns false and no
    // callback is made.
    remove(null, false);
  }

  private List<Task<?>> remove(String tag, boolean matchTag) {
    List<Task<?>> removed = new ArrayList<Task<?>>();
    synchronized (tasks) {
      for (Iterator<Task<?>> it = tasks.iterator(); it.hasNext(); ) {
        Task<?> task = it.next();
        // With matchTag false every task is taken; with it true, a null tag matches only tasks
        // submitted with a null tag.
        if (!matchTag || (tag == null ? task.tag == null : tag.equals(task.tag))) {
          it.remove();
          removed.add(task);
        }
      }
    }
    // The list is returned so futures are cancelled outside the lock.
    return removed;
  }

  private static final class Task<T> {
    final String tag;
    final ListenableFuture<T> future;
    final ResponseCallback<T> callback;

    Task(String tag, ListenableFuture<T> future, ResponseCallback<T> callback) {
      this.tag = tag;
      this.future = future;
      this.callback = callback;
    }
  }
}
