/*
 * CameraException that carries an integer error code and logs itself at error level through
 * android.util.Log as soon as it is constructed.
 */
package com.facebook.cameracore.api;

import android.util.Log;

public class CameraOperationException extends CameraException {
    private static final String TAG = CameraOperationException.class.getName();
    private final int errorCode;

    public CameraOperationException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        Log.e(TAG, message, cause);
        this.errorCode = errorCode;
    }

    public CameraOperationException(int errorCode, String message) {
        this(errorCode, message, (Throwable) null);
    }

    /**
     * Maps keep to an error code: 2 gives 7, 100 gives 8, and any other value gives 9. For
     * example, create(5, msg) builds an exception with code 9.
     */
    public static CameraOperationException create(int keep, String message) {
        int errCode = 9;
        if (keep == 2) {
            errCode = 7;
        } else if (keep == 100) {
            errCode = 8;
        }

        return new CameraOperationException(errCode, message);
    }
}
