package com.facebook.cameracore.mediapipeline.input;

import com.facebook.videocodec.effects.core.pipeline.PipelineEvent;

/** Listener for processed frames. */
public interface FrameListener {

  /**
   * Called when a frame is processed.
   *
   * @param frame The processed frame.
   */
  void onProcessed(PipelineEvent frame);
}
