/*
 * Runs camera tasks on a single background thread and delivers their outcomes on the main thread.
 * For each task, submit also queues an observer on a separate single-thread callback executor; the
 * observer blocks on the task's result and posts success or error through a main-looper Handler.
 * Both sets let terminate, on the UI thread, drop queued work and install a fresh worker executor.
 */
package com.facebook.optic.task;

import android.os.Handler;
import android.os.Looper;

import com.facebook.optic.CameraCallback;

import java.util.HashSet;
import java.util.concurrent.CancellationException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    /**
     * Not final because terminate replaces it after shutdown; the callback executor is never
     * replaced.
     */
    private static ThreadPoolExecutor executor = createExecutor();
    private static final ThreadPoolExecutor callbackExecutor = createExecutor();

    static final HashSet<FutureTask> runningTasks = new HashSet<FutureTask>();
    static final HashSet<Runnable> pendingCallbacks = new HashSet<Runnable>();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Waits for the task on the callback executor and posts its outcome to the main thread.
    private static synchronized <T> void watch(final FutureTask<T> task, final CameraCallback<T> callback) {
        Runnable observerTask = new Runnable() {
            public final void run() {
                T result;
                try {
                    // Blocks this callback thread until the task ends. With one callback thread,
                    // observers run one after another in submit order, and a cancelled task makes
                    // get throw CancellationException, which skips the callback.
                    result = task.get();
                    notifyResult(callback, result);
                } catch (CancellationException ignored) {
                } catch (Exception exc) {
                    notifyError(callback, exc);
                } finally {
                    // Takes the class lock that the static synchronized methods hold, so this
                    // removal waits for submit to finish adding the task and cannot interleave
                    // with terminate's loops.
                    synchronized (TaskExecutor.class) {
                        runningTasks.remove(task);
                        pendingCallbacks.remove(this);
                    }
                }
            }
        };
        pendingCallbacks.add(observerTask);
        callbackExecutor.execute(observerTask);
    }

    /**
     * Queues the observer before the task; both executors are single-threaded FIFO, so the Nth
     * observer waits on the Nth task. A null callback only skips notification.
     */
    public static synchronized <T> void submit(FutureTask<T> task, CameraCallback<T> callback) {
        watch(task, callback);
        runningTasks.add(task);
        executor.execute(task);
    }

    public static synchronized void terminate() {
        if (!isOnMainThread()) {
            throw new RuntimeException("Background tasks may only be terminated on the UI thread");
        }
        for (Runnable pendingCallback : pendingCallbacks) {
            callbackExecutor.remove(pendingCallback);
        }
        pendingCallbacks.clear();
        for (FutureTask runningTask : runningTasks) {
            // cancel(false) does not interrupt a task already running, but its blocked observer
            // still gets CancellationException at once.
            runningTask.cancel(false);
            executor.remove(runningTask);
        }
        runningTasks.clear();
        executor.shutdown();
        try {
            // Waits up to 5000 ms; an interrupt or timeout only ends the wait, and the new
            // executor is installed either way.
            executor.awaitTermination(5000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {

        }
        executor = createExecutor();
    }

    private static synchronized ThreadPoolExecutor createExecutor() {
        return new BackgroundExecutor(TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
    }

    private static boolean isOnMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    private static <T> void notifyError(final CameraCallback<T> callback, final Exception error) {
        if (callback != null) {
            postToMainThread(new Runnable() {
                @Override
                public final void run() {
                    callback.onError(error);
                }
            });
        }
    }

    private static <T> void notifyResult(final CameraCallback<T> callback, final T result) {
        if (callback != null) {
            postToMainThread(new Runnable() {
                @Override
                public final void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }

    public static void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postToMainThreadDelayed(Runnable runnable) {
        mainHandler.postDelayed(runnable, 2000L);
    }

    public static void removeFromMainThread(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }
}
