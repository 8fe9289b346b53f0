/*
 * Callbacks a FrameAnimator fires every frame and once on completion.
 */
package com.facebook.flash.app.view.media;

public interface FrameListener {
  void onProgress(float progress);

  void onFinished();
}
