/*
 * Single-thread pool executor that runs queued tasks one at a time, in order, and shuts itself
 * down when finalized.
 */
package com.facebook.optic.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class BackgroundExecutor extends ThreadPoolExecutor {
    public BackgroundExecutor(TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(1, 1, 0, unit, workQueue);
    }

    @Override
    protected final void finalize() {
        super.finalize();
        shutdown();
    }
}
