package com.facebook.cameracore.mediapipeline.input;

import com.facebook.videocodec.effects.model.frame.Frame;

/** Listener for processed frames. */
public interface FrameListener {

  /**
   * Called when a frame is processed.
   *
   * @param frame The processed frame.
   */
  void onProcessed(Frame frame);
}
