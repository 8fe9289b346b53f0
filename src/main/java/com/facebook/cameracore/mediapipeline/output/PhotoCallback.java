package com.facebook.cameracore.mediapipeline.output;

import android.graphics.Bitmap;

/** Callback used to notify clients of events during the photo capture and saving process. */
public interface PhotoCallback {

  /** Called after the photo was captured. */
  void onCaptured(Bitmap bitmap);

  /** Called after the photo was saved. */
  void onSaved();

  /** Called if an error occurs during capture or saving of a photo. */
  void onError(Throwable e);
}
