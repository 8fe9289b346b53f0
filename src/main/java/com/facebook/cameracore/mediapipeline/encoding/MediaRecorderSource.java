package com.facebook.cameracore.mediapipeline.encoding;

import android.media.MediaFormat;
import android.os.Handler;
import android.view.Surface;

import com.facebook.cameracore.settings.StateCallback;

/** Generic interface for the video source of a MediaRecorder. */
public interface MediaRecorderSource {

  /**
   * Each listener is paired with the handler it should be called on.
   */
  void addStartListener(StateCallback startedListener, Handler handler);

  void addStopListener(StateCallback stopListener, Handler handler);

  void addCompletionListener(StateCallback completionListener, Handler handler);

  /**
   * Gets the MediaFormat of the video this source generates.
   *
   * @return The format, or null if it is not available yet.
   */
  MediaFormat getFormat();

  /**
   * Gets the surface from which this source generates video.
   *
   * @return The Surface.
   */
  Surface getSurface();
}
