/*
 * Adapts an Android Handler to Guava's scheduled executor interface, so every task runs on the
 * handler's thread. Immediate work is wrapped in a ListenableFutureTask and posted; delayed work
 * is wrapped in a HandlerScheduledFuture and posted with a delay in milliseconds. Periodic
 * scheduling, shutdown and awaiting termination throw UnsupportedOperationException, and the
 * service never reports itself as shut down or terminated.
 */
package com.facebook.flash.app.concurrent;

import android.os.Handler;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;
import com.google.common.util.concurrent.ListenableScheduledFuture;
import com.google.common.util.concurrent.ListeningScheduledExecutorService;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class HandlerExecutorService extends AbstractExecutorService implements ListeningScheduledExecutorService {

    private final Handler handler;

    public HandlerExecutorService(Handler handler) {
        this.handler = handler;
    }

    /**
     * The future itself is the posted Runnable, so running it on the handler completes the future.
     * The delay is truncated to milliseconds: 3 SECONDS becomes 3000 ms, while 500 MICROSECONDS
     * becomes 0 and runs on the handler's next turn.
     */
    private ListenableScheduledFuture<?> scheduleRunnable(Runnable runnable, long delay, TimeUnit unit) {
        HandlerScheduledFuture<?> future = wrapRunnable(runnable);
        handler.postDelayed(future, unit.toMillis(delay));
        return future;
    }

    private <V> ListenableScheduledFuture<V> scheduleCallable(Callable<V> callable, long delay, TimeUnit unit) {
        HandlerScheduledFuture<V> future = wrapCallable(callable);
        handler.postDelayed(future, unit.toMillis(delay));
        return future;
    }

    private static ListenableScheduledFuture<?> unsupportedFixedRate() {
        throw new UnsupportedOperationException();
    }

    private static ListenableScheduledFuture<?> unsupportedFixedDelay() {
        throw new UnsupportedOperationException();
    }

    private <T> HandlerScheduledFuture<T> wrapRunnable(Runnable runnable) {
        return new HandlerScheduledFuture<T>(this, handler, runnable);
    }

    private <T> HandlerScheduledFuture<T> wrapCallable(Callable<T> callable) {
        return new HandlerScheduledFuture<T>(this, handler, callable);
    }

    @Override
    public void shutdown() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Runnable> shutdownNow() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isShutdown() {
        return false;
    }

    @Override
    public ListenableFuture<?> submit(Runnable runnable) {
        // Completes with a null result once the runnable finishes.
        return submit(runnable, null);
    }

    @Override
    public <T> ListenableFuture<T> submit(Runnable runnable, T result) {
        ListenableFutureTask<T> ret = ListenableFutureTask.create(runnable, result);
        // Tasks run in the order they are posted to the handler, after any messages already
        // queued.
        this.execute(ret);
        return ret;
    }

    @Override
    public <T> ListenableFuture<T> submit(Callable<T> task) {
        ListenableFutureTask<T> ret = ListenableFutureTask.create(task);
        this.execute(ret);
        return ret;
    }

    @Override
    public boolean isTerminated() {
        // Always false, since nothing here ever stops the handler from accepting tasks.
        return false;
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ListenableScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        return scheduleRunnable(command, delay, unit);
    }

    @Override
    public <V> ListenableScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        return scheduleCallable(callable, delay, unit);
    }

    @Override
    public ListenableScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        // Periodic scheduling is not supported
        return unsupportedFixedRate();
    }

    @Override
    public ListenableScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long period, TimeUnit unit) {
        // Periodic scheduling is not supported
        return unsupportedFixedDelay();
    }

    @Override
    public void execute(Runnable command) {
        // Posts with no delay; the command runs later on the handler's thread and never inline,
        // even when the caller is already on that thread.
        handler.post(command);
    }
}
