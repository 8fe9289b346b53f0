package com.facebook.cameracore.mediapipeline.services.music.interfaces;

import com.facebook.jni.HybridData;
import com.facebook.native_bridge.NativeDataPromise;

/**
 * Each query answers through a NativeDataPromise instead of returning a value, so results can
 * arrive later.
 */
public abstract class MusicService {
  @com.facebook.a.a.a_2
  public abstract void getCurrentSongTitle(NativeDataPromise<String> resultPromise);

  @com.facebook.a.a.a_2
  public abstract void getCurrentSongArtist(NativeDataPromise<String> resultPromise);

  @com.facebook.a.a.a_2
  public abstract void getCurrentSongGenre(NativeDataPromise<String> resultPromise);

  @com.facebook.a.a.a_2
  public abstract void getCurrentSongPlaybackTimeMs(NativeDataPromise<Integer> resultPromise);

  /**
   * Subclasses release their native peer here.
   */
  public abstract void dispose();

  @com.facebook.a.a.a_2
  protected HybridData mHybridData;
}
