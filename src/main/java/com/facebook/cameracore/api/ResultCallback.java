/*
 * Generic callback that delivers either a result value or a Throwable error.
 */
package com.facebook.cameracore.api;

public interface ResultCallback<T> {
    void onResult(T result);

    void onError(Throwable info);
}
