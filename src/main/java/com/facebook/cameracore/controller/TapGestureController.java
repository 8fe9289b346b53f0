/*
 * Pairs a GestureDetector with a TapGestureListener that calls back into this controller for the
 * view, the dispatcher and the optional tap callback. CameraController sets view and tapCallback
 * from outside after construction. Long-press detection is turned off so a held finger does not
 * start long-press handling.
 */
package com.facebook.cameracore.controller;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.GestureDetector;
import android.view.View;

@TargetApi(value = 3)
public final class TapGestureController
        implements GestureListener {
    private final TapGestureListener gestureListener;
    private final GestureDetector detector;
    final GestureDispatcher dispatcher;
    View view;
    TapCallback tapCallback;

    public TapGestureController(Context context, GestureDispatcher dispatcher) {
        this.gestureListener = new TapGestureListener(this);
        this.detector = new GestureDetector(
                context,
                gestureListener);
        this.detector.setIsLongpressEnabled(false);
        this.dispatcher = dispatcher;
    }

    public void setTapCallback(TapCallback callback) {
        tapCallback = callback;
    }
}
