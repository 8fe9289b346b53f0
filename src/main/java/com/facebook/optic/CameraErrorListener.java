/*
 * A single-method callback that receives the Throwable the camera reported.
 */
package com.facebook.optic;

/**
 * Told when the camera reports an error on its own, outside any operation.
 */
public interface CameraErrorListener {
    void onError(Throwable error);
}
