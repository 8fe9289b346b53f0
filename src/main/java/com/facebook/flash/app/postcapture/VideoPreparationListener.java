package com.facebook.flash.app.postcapture;

/**
 * Simple interface for receiving progress and completion notifications from
 * VideoStitchingStateManager.
 */
public interface VideoPreparationListener {
  /**
   * Progress reported by the running preparation task is passed through unchanged.
   */
  public void onProgress(float progress);
  public void onVideoReady(String videoPath);
  /**
   * Called only in mode 2, with the path of the prepared zip.
   */
  public void onAltVideoReady(String zipPath);
  public void onPreparationEnded();
  public void onPreparationStarted();
  public void onFailure();
  public void onAltFailure();
}
