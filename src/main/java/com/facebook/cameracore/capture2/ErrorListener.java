/*
 * Single-method callback that takes the exception being reported.
 */
package com.facebook.cameracore.capture2;

public interface ErrorListener {
    void onError(Exception exception);
}
