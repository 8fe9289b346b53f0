package com.facebook.cameracore.mediapipeline.services.music.implementation;

import com.facebook.a.a.a_2;
import com.facebook.cameracore.mediapipeline.services.music.interfaces.MusicListener;
import com.facebook.cameracore.mediapipeline.services.music.interfaces.MusicService;
import com.facebook.jni.HybridData;
import com.facebook.native_bridge.NativeDataPromise;

/**
 * Music service whose native peer is created when the object is constructed.
 */
@a_2
public class MusicServiceImpl extends MusicService {

  public MusicServiceImpl() {
    // mHybridData must be set before any method that uses the peer is called.
    mHybridData = initHybrid();
  }

  @Override
  @a_2
  public void getCurrentSongTitle(NativeDataPromise<String> resultPromise) {}

  @Override
  @a_2
  public void getCurrentSongArtist(NativeDataPromise<String> resultPromise) {}

  @Override
  @a_2
  public void getCurrentSongGenre(NativeDataPromise<String> resultPromise) {}

  @Override
  @a_2
  public void getCurrentSongPlaybackTimeMs(NativeDataPromise<Integer> resultPromise) {}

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
