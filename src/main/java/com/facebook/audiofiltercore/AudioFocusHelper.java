/*
 * Wraps AudioManager focus calls around the state that playback needs. attach must supply a mixer
 * and a positive rate before start. reset and shutdown each undo one of those, and release blocks
 * start for good. hasFocus keeps start from asking twice and lets stop abandon only focus it
 * holds.
 */
package com.facebook.audiofiltercore;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

/**
 * Holds the audio focus while the mixer's audio is heard, and tells whether that audio goes to an
 * external device (headset, Bluetooth, USB) or, when a device id was given, to that device.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

  /**
   * Marks that no device id was given, so isExternalOutput goes straight to the headset and
   * Bluetooth checks.
   */
  private static final int NO_DEVICE = -1;

  private final AudioManager audioManager;
  private final int deviceId;
  private AudioMixer mixer;
  private int sampleRate;
  private boolean hasFocus;
  private boolean released;

  public AudioFocusHelper(AudioManager audioManager) {
    this(audioManager, NO_DEVICE);
  }

  public AudioFocusHelper(AudioManager audioManager, int deviceId) {
    this.audioManager = audioManager;
    this.deviceId = deviceId;
  }

  public void attach(AudioMixer mixer, int sampleRate) {
    this.mixer = mixer;
    this.sampleRate = sampleRate;
  }

  /**
   * Takes the audio focus for the attached mixer. An external output takes it alone; the built-in
   * speaker lets other apps play on, ducked. A muted start needs no focus.
   *
   * @throws IllegalStateException if nothing is attached, the helper was released, or the focus
   *     was refused
   */
  public void start(boolean externalOutput, boolean mute) {
    if (released || mixer == null || sampleRate <= 0) {
      throw new IllegalStateException("No mixer attached");
    }
    // A muted start still passes the checks above but leaves focus untouched, and a repeat start
    // while focus is held does not ask again.
    if (!mute && !hasFocus) {
      int result = audioManager.requestAudioFocus(
          this,
          AudioManager.STREAM_MUSIC,
          externalOutput
              ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
              : AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
      if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
        throw new IllegalStateException("Audio focus refused");
      }
      hasFocus = true;
    }
  }

  public boolean isExternalOutput() {
    // Device lookup needs API 23. If the id is not among the current outputs, the loop ends and
    // the fallback below decides.
    if (deviceId != NO_DEVICE && Build.VERSION.SDK_INT >= 23) {
      for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
        if (device.getId() == deviceId) {
          int type = device.getType();
          return type != AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
              && type != AudioDeviceInfo.TYPE_BUILTIN_EARPIECE;
        }
      }
    }
    return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn();
  }

  public void stop() {
    if (hasFocus) {
      audioManager.abandonAudioFocus(this);
      hasFocus = false;
    }
  }

  /** Stops and lets go of the mixer. */
  public void shutdown() {
    stop();
    mixer = null;
  }

  public void reset() {
    // With the rate at 0, start throws until attach supplies a new rate.
    sampleRate = 0;
  }

  /** After this the helper cannot start again. */
  public void release() {
    stop();
    released = true;
  }

  @Override
  public void onAudioFocusChange(int focusChange) {
    // Only a permanent loss clears the flag. After a transient loss hasFocus stays true, so stop
    // still abandons focus and start does not ask again.
    if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
      hasFocus = false;
    }
  }
}
