/*
 * Shared by both encoders; RECORDING_STARTED and STOP_STARTED mark asynchronous changes still
 * under way.
 */
package com.facebook.cameracore.mediapipeline.encoding;

/**
 * State of a recording encoder: nothing prepared, prepared to record, recording being started,
 * recording, or a stop under way.
 */
public enum EncodedOutput {
    STOPPED,
    PREPARED,
    RECORDING_STARTED,
    RECORDING,
    STOP_STARTED
}
