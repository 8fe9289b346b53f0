/*
 * On a single tap, sends the camera a focus point scaled to the view, if the dispatcher's check
 * allows it, and then runs any tap callback. Example: a tap at (540, 960) on a 1080x1920 view
 * gives focusAt(0.5, 0.5).
 */
package com.facebook.cameracore.controller;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final TapGestureController controller;

    TapGestureListener(TapGestureController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean supported = controller.dispatcher.isZoomAvailable();
        if (supported) {
            // capture the focus point in the frame.
            controller.dispatcher.getCamera().focusAt(e.getX() / controller.view.getWidth(), e.getY() / controller.view.getHeight());
        }

        if (controller.tapCallback != null) {
            controller.tapCallback.onTap();
        }
        // The return value tells the detector whether the tap was consumed; it is false whenever
        // focus was skipped, even if the callback ran.
        return supported;
    }

}
