/*
 * Future for a task posted to a Handler: the handler runs this object, which runs an inner
 * ListenableFutureTask. Results, completion listeners and cancellation are all forwarded to that
 * inner task. A blocking get() on the handler's own thread is refused while the task is
 * unfinished, and the Delayed ordering methods throw.
 */
package com.facebook.flash.app.concurrent;

import android.os.Handler;
import android.os.Looper;

import com.google.common.util.concurrent.ForwardingFuture;
import com.google.common.util.concurrent.ListenableFutureTask;
import com.google.common.util.concurrent.ListenableScheduledFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class HandlerScheduledFuture<V> extends ForwardingFuture<V> implements ListenableScheduledFuture<V>, Runnable {

    private final ListenableFutureTask<V> delegate;
    private final Handler handler;
    final HandlerExecutorService executor;

    public HandlerScheduledFuture(HandlerExecutorService executor, Handler handler, Callable<V> callable) {
        this.executor = executor;
        this.handler = handler;
        // A Callable's result becomes the future's value; the Runnable constructor below completes
        // with null instead.
        delegate = ListenableFutureTask.create(callable);
    }

    public HandlerScheduledFuture(HandlerExecutorService executor, Handler handler, Runnable runnable) {
        this.executor = executor;
        this.handler = handler;
        delegate = ListenableFutureTask.create(runnable, null);
    }

    @Override
    protected Future delegate() {
        return getDelegate();
    }

    private boolean isOnHandlerThread() {
        return Looper.myLooper() == handler.getLooper();
    }

    /**
     * Reached only on the handler thread: waiting there for an unfinished task would block the
     * very thread that must run it, so this throws instead, while a finished task lets get()
     * return its value at once.
     */
    private void checkNotOnHandlerThread() {
        if (!isDone()) {
            throw new IllegalStateException("Must not call get() function from this Handler thread. Will deadlock!");
        }
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        if (isOnHandlerThread()) {
            checkNotOnHandlerThread();
        }
        return super.get();
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (isOnHandlerThread()) {
            checkNotOnHandlerThread();
        }
        return super.get(timeout, unit);
    }

    private ListenableFutureTask<V> getDelegate() {
        return delegate;
    }

    @Override
    public long getDelay(TimeUnit unit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int compareTo(Delayed another) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addListener(Runnable listener, Executor exec) {
        // Listeners fire when the inner task completes, so they see the result set by run().
        delegate.addListener(listener, exec);
    }

    @Override
    public void run() {
        // If the future was cancelled before the handler reached it, the inner task's run returns
        // without invoking the task.
        delegate.run();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Never interrupts the handler thread
        return super.cancel(false);
    }
}
