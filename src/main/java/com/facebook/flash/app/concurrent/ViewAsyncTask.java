package com.facebook.flash.app.concurrent;

import android.view.View;

import com.facebook.debug.log.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * View-bound {@link Runnable} that delivers success, failure, progress and cancelation to the view's thread.
 */
public abstract class ViewAsyncTask<T, P> implements Runnable {
    /**
     * Volatile because cancel() may run on another thread than run().
     */
    private volatile boolean cancelled;

    /**
     * Weak so that a pending task does not keep a discarded view alive; callbacks are dropped once
     * the view is collected.
     */
    private WeakReference<View> viewRef;

    /**
     * Create a new ViewAsyncTask bound to a specific view, which will be notified of errors and results, if present
     * 
     * @param view
     *            view bound to the task
     */
    public ViewAsyncTask(View view) {
        viewRef = new WeakReference<View>(view);
    }

    /**
     * Invoked when task has finished without cancelation or exception
     */
    protected abstract void onSuccess();

    /**
     * Invoked when an exception was thrown during task execution. Does nothing by default. If this method throws an
     * exception, the exception will be logged
     * 
     * @param thrown
     *            exception that caused the failure
     */
    protected void onFailure(Throwable thrown) {

    }

    /**
     * Invoked when the Task has been cancelled. Does nothing by default. If this method throws an exception, the
     * exception will be logged
     */
    protected void onCancelled() {
    }

    /**
     * Run the task. If canceled before this method is getting executed, the onCancelled method will be invoked instead.
     * If any exception is thrown during execution, the onFailure method will be invoked. If the task finishes and has
     * not been canceled by then, the onSuccess method will be invoked
     */
    @Override
    public final void run() {
        try {
            // The flag is checked once, before work starts; a cancel during doInBackground is seen
            // by notifySuccess or notifyFailure instead.
            if (cancelled) {
                notifyCancelled();
            } else {
                T result = doInBackground();
                notifySuccess(result);
            }
        } catch (Throwable throwable) {
            Logger.log(getClass().getSimpleName(), "execute", throwable);
            notifyFailure(throwable);
        }
    }

    private void notifyCancelled() {
        // Callbacks go through View.post so they run on the view's thread, not the worker thread.
        View view = viewRef.get();
        if (view == null) {
            Logger.log(getClass().getSimpleName(), "Canceled but have no one to notify");
        } else {
            view.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        onCancelled();
                    } catch (Exception e) {
                        // A throwing callback is logged, not rethrown, so the view's thread keeps
                        // running.
                        Logger.log(getClass().getSimpleName(), "onCancelation", e);
                    }
                }
            });
        }
    }

    private void notifyFailure(final Throwable thrown) {
        // Cancellation wins over failure: a cancelled task reports onCancelled, never onFailure.
        if (cancelled) {
            // Ignore failures on canceled tasks
            notifyCancelled();
            return;
        }

        View view = viewRef.get();
        if (view == null) {
            Logger.log(getClass().getSimpleName(), "Failed but have no one to notify", thrown);
        } else {
            view.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        onFailure(thrown);
                    } catch (Exception e) {
                        Logger.log(getClass().getSimpleName(), "onFailure", e);
                    }
                }
            });
        }
    }

    private void notifySuccess(T result) {
        // Cancellation wins over success, even when the work already finished.
        if (cancelled) {
            // Ignore results on canceled tasks
            notifyCancelled();
            return;
        }

        // The result is not passed on; onSuccess takes no argument.
        final View view = viewRef.get();
        if (view == null) {
            // With no view the success is dropped silently; this call has no effect.
            getClass().getSimpleName();
        } else {
            view.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        onSuccess();
                    } catch (Exception e) {
                        Logger.log(getClass().getSimpleName(), "onSuccess", e);
                    }
                }
            });
        }
    }

    /**
     * This method will be invoked on the UI thread to deliver progress updates
     * 
     * @param progress
     *            progress to be sent
     */
    protected void onProgress(P progress) {
    }

    /**
     * Actual implementation of the task (on asynchronous context). This method is allowed to perform long-running tasks
     * 
     * @return potential result of the task.
     * @throws IOException
     *             if the task fails and throws an I/O related exception
     */
    protected abstract T doInBackground() throws IOException;

    /**
     * Method to invoke to report progress of the async task
     * 
     * @param arg
     *            any argument to report progress (defined by inner task definition)
     */
    protected final void publishProgress(final P arg) {
        // Progress after cancel is dropped without calling onCancelled.
        if (cancelled) {
            // Ignore progress updated for canceled tasks
            return;
        }

        View view = viewRef.get();
        if (view == null) {
            // With no view the progress is dropped; this call has no effect.
            getClass().getSimpleName();
        } else {
            view.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        onProgress(arg);
                    } catch (Exception e) {
                        Logger.log(getClass().getSimpleName(), "onProgress", e);
                    }
                }
            });
        }
    }

    /**
     * Check if task has been cancelled. Useful for subclasses to stop asynchronous processing when cancelled
     * 
     * @return true if the task is cancelled
     */
    public final boolean isCancelled() {
        return cancelled;
    }

    /**
     * Cancel the task. After cancelation, the task will not notify the listener of results or progress. If the task is
     * currently running, it will keep running
     */
    public final void cancel() {
        // Only sets the flag; doInBackground keeps running unless it checks isCancelled().
        cancelled = true;
    }
}
