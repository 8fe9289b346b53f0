/*
 * Delivers StateCallback outcomes on a Handler's thread by posting a Runnable, so the callback
 * runs later, not inside the dispatch call. A null callback or handler throws
 * IllegalArgumentException at once, on the caller's thread.
 */
package com.facebook.cameracore.settings;

import android.os.Handler;

public final class StateCallbackDispatcher {
  public static void dispatchComplete(final StateCallback stateCallback, Handler handler) {
    if (stateCallback == null) throw new IllegalArgumentException("stateCallback cannot be null");
    if (handler == null) throw new IllegalArgumentException("handler cannot be null");

    // post returns false when the handler's looper is quitting, and in that case the callback
    // never runs.
    handler.post(new Runnable() {
      @Override
      public final void run() {
        stateCallback.onComplete();
      }
    });
  }

  public static void dispatchError(final StateCallback stateCallback, Handler handler, final Throwable throwable) {
    if (stateCallback == null) throw new IllegalArgumentException("stateCallback cannot be null");
    if (handler == null) throw new IllegalArgumentException("handler cannot be null");

    handler.post(new Runnable() {
      @Override
      public final void run() {
        stateCallback.onError(throwable);
      }
    });
  }
}
