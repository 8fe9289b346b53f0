package com.facebook.cameracore.mediapipeline.encoding;

/**
 * Enum to represent the states through which the recorder passes during use.
 */
public enum RecorderState {
  /**
   * Indicates that the recorder has not yet been started.
   */
  PREPARED,

  /**
   * Indicates that the recorder has been started.
   */
  STARTED,

  /**
   * Indicates the recorder is in the process of being stopped.
   */
  STOP_IN_PROGRESS,

  /**
   * Indicates the recorder has stopped.
   */
  STOPPED,
}
