/*
 * Abstract music service in which each song query (title, artist, genre, and playback time in
 * milliseconds as an Integer) takes a NativeDataPromise for its result instead of returning a
 * value. dispose is left to subclasses, and mHybridData holds the native peer.
 */
package com.facebook.cameracore.mediapipeline.services.music.interfaces;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.jni.HybridData;
import com.facebook.native_bridge.NativeDataPromise;

public abstract class MusicService {
  @DoNotStrip
  public abstract void getCurrentSongTitle(NativeDataPromise<String> resultPromise);

  @DoNotStrip
  public abstract void getCurrentSongArtist(NativeDataPromise<String> resultPromise);

  @DoNotStrip
  public abstract void getCurrentSongGenre(NativeDataPromise<String> resultPromise);

  @DoNotStrip
  public abstract void getCurrentSongPlaybackTimeMs(NativeDataPromise<Integer> resultPromise);

  public abstract void dispose();

  @DoNotStrip
  protected HybridData mHybridData;
}
