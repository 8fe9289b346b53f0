/*
 * Plays short bundled sounds through one lazily created MediaPlayer on the notification stream.
 * playSound resets the player, points it at a raw resource chosen by index into soundIds and
 * prepares it asynchronously. onPrepared then starts playback, and onCompletion resets the player
 * for the next sound. A failure during setup or playback releases the player and nulls it, and the
 * next playSound builds a fresh one through initPlayer. The shared instance comes from getInstance
 * or from the Singleton-scoped provider binding.
 */
package com.facebook.flash.app.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.facebook.RawIds;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.debug.log.Logger;

import javax.inject.Singleton;

@Singleton
public class SoundPlayer implements
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener,
    MediaPlayer.OnPreparedListener {

  /**
   * playSound indexes this table directly, so valid ids run from 0 to 8 in this order.
   */
  private final static int[] soundIds = {
    RawIds.snd_camera_take,
    RawIds.snd_cancel,
    RawIds.snd_done,
    RawIds.snd_next,
    RawIds.snd_send,
    RawIds.snd_video_touch,
    RawIds.snd_video_release,
    RawIds.snd_chat_send,
    RawIds.snd_chat_receive,
  };

  private volatile static SoundPlayer instance;

  private final Context context;
  private MediaPlayer mediaPlayer;

  /**
   * Initialize sound player.
   */
  public SoundPlayer(Context context) {
    this.context = context.getApplicationContext();
    initPlayer();
  }

  /**
   * Get singleton instance.
   */
  public static final SoundPlayer getInstance(Injector2 injector) {
    // Unlocked fast path: the field is volatile, so a non-null read here sees a fully constructed
    // player.
    if (instance == null) {
      synchronized (SoundPlayer.class) {
        ScopeGuard guard = ScopeGuard.enter(instance, injector);
        // When enter returns null, no player is built and the current field value is returned,
        // which may still be null.
        if (guard != null) {
          try {
            Injector applicationInjector = injector.getApplicationInjector();
            instance = new SoundPlayer(SoundModule.provideContext(applicationInjector));
          } finally {
            guard.exit();
          }
        }
      }
    }
    return instance;
  }

  /**
   * Does nothing while a player exists. If any setup call throws, the partly configured player is
   * released and the field is left null, which playSound checks before use.
   */
  private void initPlayer() {
    if (mediaPlayer == null) {
      try {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
        mediaPlayer.setVolume(0.18f, 0.18f);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);

      } catch (Throwable t) {
        Logger.logFailure(SoundPlayer.class, "initPlayer failed: ", t);

        // If exception catches any time, reset and release mediaPlayer
        releasePlayer();
      }
    }
  }

  private void releasePlayer() {
    if (mediaPlayer != null) {
      try {
        mediaPlayer.reset();
        mediaPlayer.release();
      } catch (Throwable t) {
        Logger.logFailure(SoundPlayer.class, "destroyPlayer failed: ", t);
      }
      // The field is cleared even if reset or release threw, so the next initPlayer creates a new
      // player.
      mediaPlayer = null;
    }
  }

  public final void playSound(int soundId) {
    initPlayer();
    if (mediaPlayer != null) {
      AssetFileDescriptor descriptor = context.getResources().openRawResourceFd(
          soundIds[soundId]);
      if (descriptor == null) {
        return;
      }
      try {
        // reset returns the player to idle, the only state that accepts setDataSource, whether or
        // not the previous sound finished.
        mediaPlayer.reset();
        mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
            descriptor.getStartOffset(), descriptor.getLength());
        mediaPlayer.prepareAsync();

      } catch (Throwable t) {
        Logger.logFailure(SoundPlayer.class, "playSound failed: ", t);

        // If exception catches any time, reset and release mediaPlayer
        releasePlayer();
      } finally {
        // The descriptor is closed on success and failure alike, after its fd, offset and length
        // have been passed to setDataSource.
        closeDescriptor(descriptor);
      }
    }
  }

  private static void closeDescriptor(final AssetFileDescriptor descriptor) {
    try {
      if (descriptor != null) {
        descriptor.close();
      }
    } catch (Throwable e) {
      // ignore
    }
  }

  @Override
  public void onPrepared(MediaPlayer player) {
    mediaPlayer.start();
  }

  @Override
  public void onCompletion(MediaPlayer player) {
    mediaPlayer.reset();
  }

  @Override
  public boolean onError(MediaPlayer player, int what, int extra) {
    releasePlayer();
    // Returning true marks the error as handled, so MediaPlayer does not also call onCompletion
    // on the player after it has been released.
    return true;
  }
}
