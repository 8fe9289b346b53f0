/*
 * Builds a SimpleVideoView, attaches the playback listener, asks it to play the given path and
 * returns it as a VideoPlayer.
 */
package com.facebook.flash.app.view.animation;

import android.content.Context;

import com.facebook.flash.app.view.video.SimpleVideoView;
import com.facebook.flash.app.view.video.VideoPlaybackListener;
import com.facebook.flash.app.view.video.VideoPlayer;

public final class VideoViewFactory {

  public static VideoPlayer create(
      Context context,
      String path,
      VideoPlaybackListener listener) {
    SimpleVideoView videoView = new SimpleVideoView(context);
    // The listener is attached before playVideo, so it is in place by the time playback is
    // requested.
    videoView.setListener(listener);
    videoView.playVideo(path, true);
    return videoView;
  }
}
