package com.facebook.optic;

/**
 * Receives the result of a camera operation, or the exception that stopped it.
 */
public interface CameraCallback<T> {
    void onSuccess(T result);

    void onError(Exception error);
}
