/*
 * Concrete music service that creates its native peer in the constructor and takes song queries
 * with NativeDataPromise parameters. dispose resets the native peer and drops the listener
 * reference, so the instance should not be used after it.
 */
package com.facebook.cameracore.mediapipeline.services.music.implementation;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.cameracore.mediapipeline.services.music.interfaces.MusicListener;
import com.facebook.cameracore.mediapipeline.services.music.interfaces.MusicService;
import com.facebook.jni.HybridData;
import com.facebook.native_bridge.NativeDataPromise;

@DoNotStrip
public class MusicServiceImpl extends MusicService {

  /**
   * The native peer is created here, and dispose depends on mHybridData having been set by this
   * call.
   */
  public MusicServiceImpl() {
    mHybridData = initHybrid();
  }

  @Override
  @DoNotStrip
  public void getCurrentSongTitle(NativeDataPromise<String> resultPromise) {}

  @Override
  @DoNotStrip
  public void getCurrentSongArtist(NativeDataPromise<String> resultPromise) {}

  @Override
  @DoNotStrip
  public void getCurrentSongGenre(NativeDataPromise<String> resultPromise) {}

  @Override
  @DoNotStrip
  public void getCurrentSongPlaybackTimeMs(NativeDataPromise<Integer> resultPromise) {}

  /**
   * Final, so no subclass can override it and skip resetting the native peer.
   */
  @Override
  public final void dispose() {
    mHybridData.resetNative();
    if (listener != null) {
      listener = null;
    }
  }

  private native HybridData initHybrid();

  private MusicListener listener;
}
