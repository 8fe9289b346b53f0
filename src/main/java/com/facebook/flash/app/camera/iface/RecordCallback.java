package com.facebook.flash.app.camera.iface;

/**
 * Interface for callbacks when a video is taken.
 */
public interface RecordCallback {
    /**
     * onRecordStop or onRecordError is expected to follow a start.
     */
    void onRecordStart();
    void onRecordStop();
    void onRecordError(Exception e);
}
