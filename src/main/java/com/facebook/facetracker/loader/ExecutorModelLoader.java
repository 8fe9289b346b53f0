/*
 * Wraps another ModelLoader so that its load runs on the given executor, and load returns at once.
 * The same map object is handed over, so changes the caller makes to it afterwards may be seen by
 * the wrapped loader.
 */
package com.facebook.facetracker.loader;

import java.util.HashMap;
import java.util.concurrent.Executor;

public final class ExecutorModelLoader implements ModelLoader {
    private final Executor executor;
    final ModelLoader loader;

    public ExecutorModelLoader(Executor executor, ModelLoader modelLoader) {
        this.executor = executor;
        this.loader = modelLoader;
    }

    @Override
    public final void load(final HashMap<String, String> models) {
        this.executor.execute(new Runnable() {
            public final void run() {
                loader.load(models);
            }
        });
    }
}
