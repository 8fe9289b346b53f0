package com.facebook.flash.app.postcapture.send;

/**
 * Callback interface notified with an index.
 */
interface PositionListener {
    /**
     * Called with the new index when it changes.
     */
    void onIndexChanged(int index);
}
