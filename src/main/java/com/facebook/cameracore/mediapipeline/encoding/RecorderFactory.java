package com.facebook.cameracore.mediapipeline.encoding;

import android.os.Handler;

/** Factory for MediaRecorderSource implementations. */
public final class RecorderFactory {

  /** @return A new MediaRecorderSource. */
  public static MediaRecorderSource create(
      final FrameSource source, final CodecListener listener, final Handler handler) {
    // Every call returns a new, separate source.
    return new MediaRecorderSourceImpl(source, listener, handler);
  }
}
