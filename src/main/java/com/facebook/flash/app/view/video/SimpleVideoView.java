/*
 * Plays a video file on a TextureView with a looping MediaPlayer and center-crops the picture to
 * fit the view. A player is built only when both a surface texture and a source are present, so
 * playVideo and onSurfaceTextureAvailable each call initMediaPlayer, and the call that finds both
 * builds it. playerState follows the player through its states, and each control method checks it
 * before touching the MediaPlayer. Audio focus is requested when a player is built and abandoned
 * on failure or release. The listener gets one onVideoReady per preparation and an onVideoError on
 * failures.
 */
package com.facebook.flash.app.view.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.facebook.debug.log.Logger;
import com.facebook.liblite.io.stream.Streams;

import java.io.File;
import java.io.FileInputStream;

/**
 * Basic video playing support. Common video view configuration goes here, such
 * as looping, scaling,  and other details of the underlying
 * {@link MediaPlayer} states to worry about.
 */
@TargetApi(16)
public class SimpleVideoView extends TextureView implements MediaPlayer.OnCompletionListener,
  MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
  MediaPlayer.OnSeekCompleteListener, TextureView.SurfaceTextureListener,
  VideoPlayer {

  private static final String logTag = SimpleVideoView.class.getSimpleName();

  private static final int STATE_NULL = 0;
  private static final int STATE_PREPARING = 1;
  private static final int STATE_PREPARED = 2;
  private static final int STATE_STARTED = 3;
  private static final int STATE_PAUSED = 4;
  private static final int STATE_COMPLETE = 5;
  private static final int STATE_ERROR = -1;

  private VideoPlaybackListener listener;

  private String filePath;

  /**
   * Used to remember previously set video input stream. The player must be
   * reset whenever the IS is replaced with a new input stream. This makes sure
   * that the input stream is closed when the last reference disappears.
   */
  private FileInputStream inputStream;

  private MediaPlayer mediaPlayer;

  private SurfaceTexture surfaceTexture;
  /**
   * Set in onPrepared and cleared when onVideoReady is delivered, so later seek completions do not
   * announce readiness again.
   */
  private boolean prepared;

  /**
   * Decides whether onPrepared starts playback or only seeks to the first frame.
   */
  private boolean autoPlay;

  /**
   * Zero until onPrepared reads them; updateTransform does nothing while either is zero.
   */
  private int videoWidth, videoHeight;

  // Current player state; determines which operations are possible.
  private int playerState = STATE_NULL;

  public SimpleVideoView(Context context) {
    super(context);
    init();
  }

  public SimpleVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    setSurfaceTextureListener(this);
  }

  @Override
  public void setListener(VideoPlaybackListener listener) {
    this.listener = listener;
  }

  @Override
  public final void playVideo(String filePath, boolean autoPlay) {
    this.autoPlay = autoPlay;
    this.filePath = filePath;
    // The old player is stopped and its stream closed before a new one is built for the new path.
    release();
    setVideoInputStream(null);
    initMediaPlayer();
  }

  private void initMediaPlayer() {
    // With no surface yet, this returns quietly and onSurfaceTextureAvailable retries later.
    if (surfaceTexture != null && (filePath != null || inputStream != null)) {
      try {
        requestAudioFocus2();
        mediaPlayer = new MediaPlayer();

        if (filePath != null) {
          mediaPlayer.setDataSource(new File(filePath).toString());
        } else {
          mediaPlayer.setDataSource(inputStream.getFD());
        }

        mediaPlayer.setSurface(new Surface(surfaceTexture));
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        mediaPlayer.setLooping(true);
        // prepareAsync returns at once; onPrepared moves the state on from PREPARING.
        mediaPlayer.prepareAsync();
        playerState = STATE_PREPARING;
      } catch (Exception e) {
        Logger.error(logTag, "maybeInitMediaPlayer", e);
        try {
          mediaPlayer.release();
        } catch (Exception e2) {
          Logger.error(logTag, "maybeInitMediaPlayer", e2);
        }
        // With no player and state ERROR, play, pause and the other controls do nothing until
        // playVideo builds a new player.
        mediaPlayer = null;
        playerState = STATE_ERROR;
        abandonAudioFocus2();
        notifyError();
      }
    }
  }

  @Override
  public final void pause() {
    // Only a running or finished player can be paused; in any other state the call is ignored.
    if (mediaPlayer != null && (playerState == STATE_STARTED || playerState == STATE_COMPLETE)) {
      mediaPlayer.pause();
      playerState = STATE_PAUSED;
    }
  }

  @Override
  public final void resume() {
    // Has an effect only from PREPARED or PAUSED, because play checks the state.
    play();
  }

  @Override
  public final void resetToStart() {
    if (mediaPlayer != null && playerState == STATE_PAUSED) {
      // When the seek finishes, onSeekComplete runs, but it notifies the listener only if a
      // readiness notice is still pending.
      mediaPlayer.seekTo(0);
    }
  }

  @Override
  public int getDuration() {
    if (mediaPlayer == null) {
      // -1 means there is no player; it does not mean an unknown length.
      return -1;
    }
    return mediaPlayer.getDuration();
  }

  @Override
  public View getView() {
    return this;
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    surfaceTexture = surface;
    initMediaPlayer();
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    // Not needed
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    // The surface is cleared before release so that a later playVideo will not build a player on a
    // destroyed surface. Returning true lets the TextureView release the texture itself.
    surfaceTexture = null;
    release();
    return true;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    // Not needed
  }

  @Override
  public void onSeekComplete(MediaPlayer mp) {
    // When autoPlay is off, the seek to 0 made in onPrepared ends here, and this is where
    // onVideoReady is first delivered.
    notifyReady();
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    // COMPLETE lets pause still act on a finished player.
    playerState = STATE_COMPLETE;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    playerState = STATE_PREPARED;
    prepared = true;
    videoWidth = mediaPlayer.getVideoWidth();
    videoHeight = mediaPlayer.getVideoHeight();
    updateTransform();
    // notifyReady clears the prepared flag before play, so the seek in resetToStart cannot send a
    // second notice.
    if (autoPlay) {
      notifyReady();
      play();
    } else {
      mediaPlayer.seekTo(0);
    }
  }

  public int getVideoWidth() {
    return videoWidth;
  }

  public int getVideoHeight() {
    return videoHeight;
  }

  private void notifyReady() {
    // If no listener is set, prepared stays true, so a listener added later gets the notice on the
    // next seek completion.
    if (prepared && listener != null) {
      prepared = false;
      listener.onVideoReady();
    }
  }

  private void notifyError() {
    if (listener != null) {
      listener.onVideoError();
    }
  }

  private void play() {
    // A started player is left alone, and a failed start puts the player in ERROR.
    if (mediaPlayer != null && (playerState == STATE_PREPARED || playerState == STATE_PAUSED)) {
      try {
        mediaPlayer.start();
        playerState = STATE_STARTED;
      } catch (Exception e) {
        Logger.error(logTag, "play", e);
        playerState = STATE_ERROR;
      }
    }
  }

  private void release() {
    // PREPARING and ERROR skip stop, but a player in those states is still released here.
    if (mediaPlayer != null) {
      try {
        if (playerState != STATE_PREPARING && playerState != STATE_ERROR) {
          mediaPlayer.stop();
        }
        mediaPlayer.release();
      } catch (Exception e) {
        Logger.error(logTag, "stop", e);
      } finally {
        // The finally block resets the fields, closes the stream and drops audio focus even when
        // stop or release throws.
        mediaPlayer = null;
        playerState = STATE_NULL;
        setVideoInputStream(null);
        abandonAudioFocus2();
      }
    }
  }

  @Override
  public final void destroy() {
    if (mediaPlayer != null) {
      release();
    }
  }

  @Override
  public final void mute() {
    if (mediaPlayer != null) {
      // This volume belongs to the current player only; a player built later by playVideo does not
      // inherit it.
      mediaPlayer.setVolume(0.0f, 0.0f);
    }
  }

  @Override
  public final void unmute() {
    if (mediaPlayer != null) {
      mediaPlayer.setVolume(1.0f, 1.0f);
    }
  }

  private void requestAudioFocus2() {
      final AudioManager audioManager =
        (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    // A null focus listener means changes in audio focus are never reported to this view.
    audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
  }

  private void abandonAudioFocus2() {
    final AudioManager audioManager =
      (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    audioManager.abandonAudioFocus(null);
  }

  private void setVideoInputStream(FileInputStream fis) {
    // The previous stream is closed before the field is overwritten, so the old descriptor is not
    // left open.
    Streams.closeQuietly(inputStream);
    inputStream = fis;
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    Logger.errorFormat(logTag, "onError what=%d, extra=%d", what, extra);
    // After reset the player is idle, and ERROR keeps play and pause away from it. Returning true
    // marks the error as handled, so the completion listener is not called.
    playerState = STATE_ERROR;
    mediaPlayer.reset();
    abandonAudioFocus2();
    notifyError();
    return true;
  }

  /**
   * We need to manually implement center-crop functionality, since
   * TextureView has no such hint. To accomplish this we may need to stretch the
   * texture to fill then crop a portion of that texture.
   */
  private void updateTransform() {
    // This guard also avoids dividing by zero before the video size is known.
    if (videoWidth != 0 && videoHeight != 0) {
      float viewWidth = getWidth();
      float viewHeight = getHeight();
      float videoWidthF = (float) videoWidth;
      float videoHeightF = (float) videoHeight;

      float scaledWidth = viewWidth;
      float scaledHeight = viewHeight;

      float translateX = 0f;
      float translateY = 0f;

      // Example: a 1080x1920 view (0.5625) showing a 1280x720 video (1.78) takes the else branch.
      // scaledWidth = 1280*1920/720 ≈ 3413.3 and translateX ≈ 1166.7, so the x scale is about 3.16
      // and the y scale is 1.
      if ((viewWidth / viewHeight) > (videoWidthF / videoHeightF)) {
        // View is flatter than video, so view width will be scaled-to-fit, while
        // video will be center-cropped.
        scaledHeight = videoHeightF * viewWidth / videoWidthF;
        translateY = (scaledHeight - viewHeight) / 2f;
      } else {
        // View is taller than video, so view height will be scaled-to-fit, while
        // video will be center-cropped.
        scaledWidth = videoWidthF * viewHeight / videoHeightF;
        translateX = (scaledWidth - viewWidth) / 2f;
      }

      Matrix matrix = new Matrix();
      getTransform(matrix);

      // Scale the texture to the cropped size.
      matrix.setScale(scaledWidth / viewWidth, scaledHeight / viewHeight);

      // Center the crop.
      matrix.postTranslate(-translateX, -translateY);

      // The texture is scaled about the origin and then shifted left or up by half of the
      // overflow, so the middle of the video stays in view.
      setTransform(matrix);
    }
  }
}
