/*
 * Supplies a MediaRecorder from SystemServiceLocator.createMediaRecorder on every get; no context
 * is passed, so the helper is static.
 */
package com.facebook.common.systemservice;

import android.media.MediaRecorder;

import com.facebook.inject.AutoProvider;

public final class MediaRecorderProvider extends AutoProvider<MediaRecorder> {

  private static MediaRecorder createMediaRecorder() {
    return SystemServiceLocator.createMediaRecorder();
  }

  @Override
  public final MediaRecorder get() {
    return createMediaRecorder();
  }
}
