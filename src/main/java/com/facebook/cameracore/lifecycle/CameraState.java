package com.facebook.cameracore.lifecycle;

/**
 * Once DESTROYED is reached no later state change takes effect, so it is the final state.
 */
public enum CameraState {

  // The camera is being opened.
  OPEN_IN_PROGRESS,

  // The camera is opened and ready.
  OPENED,

  // The preview is being started.
  PREVIEW_IN_PROGRESS,

  // The camera is in the preview state.
  PREVIEW,

  // The camera is being closed.
  CLOSE_IN_PROGRESS,

  // The camera is in the closed state.
  CLOSED,



  // The camera has been destroyed.
  DESTROYED
}
