package com.facebook.cameracore.mediapipeline.output;

import com.facebook.cameracore.mediapipeline.render.VideoOutput;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * Interface for saving the rendered frame to a file.
 */
public interface PhotoSaver extends VideoOutput {

  /**
   * Requests the most recently rendered frame be saved to a file.
   *
   * @param file A File to save the image to.
   * @param callback Callback that will be used to indicate completion.
   */
  void capture(File file, PhotoCallback callback);

  /**
   * Configures the threading for the photo saver.
   *
   * @param executorService ExecutorService to be used for running tasks.
   * @param num number of workers
   * @param max maximum number of workers
   */
  void configure(ExecutorService executorService, int num, int max);
}
