/*
 * Plays downloaded voice messages one at a time through one reusable MediaPlayer, shared app-wide.
 * play stops anything already playing and asks the download coordinator for a future of the file
 * path. It hands that future to AuthSession.fetch with a PlayAudioCallback, whose success calls
 * startPlayback to take audio focus and start the player. The PlaybackListener given to play is
 * told when playback starts, and when it ends by completion or by being replaced.
 */
package com.facebook.flash.app.chat.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.facebook.debug.log.Logger;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.network.download.MediaDownloadCoordinator;
import com.facebook.flash.common.AuthSession;

import java.io.IOException;

import javax.inject.Singleton;

/**
 * Plays audio clips.
 *
 */
@Singleton
public class AudioPlayer implements MediaPlayer.OnCompletionListener {

  /**
   * Volatile so the unlocked null check in getInstance sees a fully built player published by
   * another thread.
   */
  private static volatile AudioPlayer instance;

  private MediaDownloadCoordinator downloadCoordinator;

  private AuthSession storage;

  private AudioManager audioManager;

  private PlaybackListener listener;

  private MediaPlayer mediaPlayer;

  /**
   * Holds the id of the message last passed to play, not a file path; it keys both the fetch and
   * its cancellation.
   */
  private String currentPath;

  public AudioPlayer(
      MediaDownloadCoordinator coordinator,
      AuthSession storage,
      Context context) {
    this.downloadCoordinator = coordinator;
    this.storage = storage;
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
  }

  /**
   * Builds the shared player on first use under a class lock, taking its three dependencies from
   * the application injector. The guard is exited in finally even if a provider throws.
   */
  public static final AudioPlayer getInstance(final Injector2 injector) {
    if (instance == null) {
      synchronized (AudioPlayer.class) {
        ScopeGuard guard = ScopeGuard.enter(instance, injector);
        if (guard != null) {
          try {
            Injector injector2 = injector.getApplicationInjector();
            instance = new AudioPlayer(
                AudioModule.provideDownloadCoordinator(injector2),
                AudioModule.provideStorage(injector2),
                AudioModule.provideContext(injector2));
          } finally {
            guard.exit();
          }
        }
      }
    }
    return instance;
  }

  /**
   * Starts playing a voice message, downloads if necessary, stops other audio clip playing.
   *
   * @param audioMessage the message to play.
   */
  public final void play(MessageItem audioMessage, PlaybackListener playbackListener) {
    // Once any message has played, this stays non-null, so each later play resets the player,
    // cancels the previous fetch and tells the previous listener it completed. This must run
    // before listener is replaced below.
    if (currentPath != null) {
      stopCurrent();
    }
    listener = playbackListener;
    currentPath = audioMessage.getId();

    com.google.common.util.concurrent.ListenableFuture<String> path = downloadCoordinator.downloadAndGetPath(audioMessage.getMessage());
    PlayAudioCallback callback = new PlayAudioCallback(this);
    storage.fetch(currentPath, path, callback);
  }

  public final void pause() {
    if (mediaPlayer != null) {
      mediaPlayer.pause();
    }
  }

  public final void resume() {
    if (mediaPlayer != null) {
      mediaPlayer.start();
    }
  }

  /**
   * Assumes startPlayback has already run; mediaPlayer is created only there.
   */
  public final int getDuration() {
    return mediaPlayer.getDuration();
  }

  /**
   * Release the media player
   */
  public final void release() {
    if (mediaPlayer != null) {
      try {
        // stop throws IllegalStateException when the player is idle or unprepared. The finally
        // block still releases the player and clears the field, so the next startPlayback builds a
        // new one.
        mediaPlayer.stop();
      } catch (IllegalStateException e) {
        Logger.error(AudioPlayer.class, "releaseAudioPlayer error: ", e);
      } finally {
        mediaPlayer.release();
        mediaPlayer = null;
        listener = null;
        audioManager.abandonAudioFocus(null);
      }
    }
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    if (listener != null) {
      listener.onPlaybackCompleted();
    }
    resetPlayer();
  }

  private void stopCurrent() {
    resetPlayer();
    storage.cancel(currentPath);
    if (listener != null) {
      listener.onPlaybackCompleted();
    }
  }

  private void resetPlayer() {
    if (mediaPlayer != null) {
      audioManager.abandonAudioFocus(null);
      mediaPlayer.stop();
      mediaPlayer.reset();
    }
  }

  void startPlayback(String path) {
    if (mediaPlayer == null) {
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setOnCompletionListener(this);
    } else {
      resetPlayer();
    }

    // If focus is not granted, the clip is skipped and onPlaybackStarted is not called.
    int result = audioManager.requestAudioFocus(
        null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
      Logger.warn(AudioPlayer.class, "Failed to get audio focus");
    } else {
      try {
        mediaPlayer.setDataSource(path);
        mediaPlayer.prepare();
        mediaPlayer.start();
        if (listener != null) {
          listener.onPlaybackStarted();
        }
      } catch (IOException e) {
        // Playback is skipped when the file can't be opened.
      }
    }
  }
}
