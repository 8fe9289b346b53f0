/*
 * Routes audio through a shared AudioMixer. processAudio turns incoming bytes into 16-bit samples
 * and passes them through a lazily built transform filter (gain plus processor configurations)
 * into the mixer. addAudioInput also feeds file inputs into the mixer, and these are tracked by id
 * in separate playback and capture maps. The mixer's output is converted back to bytes and handed
 * to the render callback, while an AudioFocusHelper attached to the mixer is started and stopped
 * as the flags change. setRenderCallback must run before audio flows; release resets the object
 * for reuse, and destroy ends it.
 */
package com.facebook.audiofiltercore;

import android.media.AudioManager;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;

import com.facebook.cameracore.mediapipeline.services.audio.interfaces.AudioRenderCallback;
import com.facebook.jni.HybridData;
import com.facebook.soloader.SoLoader;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

@com.facebook.proguard.annotations.DoNotStrip
public class AudioRenderCoordinator {
  /**
   * Field initializers run after the static block, so the native library is already loaded when
   * initHybrid is called.
   */
  @com.facebook.proguard.annotations.DoNotStrip
  private final HybridData mHybridData = initHybrid();

  static {
    SoLoader.loadLibrary("audiofiltercore");
  }

  private static native HybridData initHybrid();

  /**
   * The maps are synchronized wrappers, but each iteration over them is done inside a
   * synchronized(map) block.
   */
  private Map<String, HashSet<AudioFileInput>> playbackInputs;
  private Map<String, HashSet<AudioFileInput>> captureInputs;

  private AudioMixer audioMixer;
  private AccessibilityManager accessibilityManager;
  private AudioFocusHelper focusController;
  private AudioManager audioManager;

  private boolean isRestricted;
  private final boolean isCapturing;
  private boolean isOutputEnabled;
  /**
   * True only when capturing without restriction, or when restartInputs finds a usable output
   * route. It gates updateFilterState.
   */
  private boolean isRunning;
  /**
   * Tracks whether focusController has been started, so stopFilter and updateFilterState never
   * start or stop it twice.
   */
  private boolean filterActive;
  private AudioProcessorConfiguration[] processorConfigurations;
  private boolean configurationSet;
  /**
   * Read only when outputFilter is built, so setGain has no effect on a filter that already
   * exists.
   */
  private float gain = 1.0f;
  private SimpleTransformOutputFilter outputFilter;
  private boolean speakerphoneBypassed;

  /**
   * Scratch buffers sized 2048 samples and 4096 bytes. They grow when a larger chunk arrives and
   * never shrink.
   */
  private short[] shortBuffer;
  byte[] byteBuffer;


  public AudioRenderCoordinator(
    AudioManager audioManager,
    AccessibilityManager accessibilityManager,
    boolean isCapturing,
    boolean isOutputEnabled,
    boolean isRestricted) {
    this.accessibilityManager = accessibilityManager;
    audioMixer = new AudioMixer();
    playbackInputs = Collections.synchronizedMap(new HashMap<String, HashSet<AudioFileInput>>());
    captureInputs = Collections.synchronizedMap(new HashMap<String, HashSet<AudioFileInput>>());
    shortBuffer = new short[2048];
    byteBuffer = new byte[4096];
    this.audioManager = audioManager;
    focusController = new AudioFocusHelper(audioManager);
    this.isCapturing = isCapturing;
    this.isRestricted = isRestricted;
    this.isOutputEnabled = isOutputEnabled;

    if (isOutputEnabled) {
      setGain(0.0f);
    } else {
      setGain(1.0f);
    }

    // Only attaches the helper at 44100. Starting it is left to updateFilterState, which now sees
    // isRunning as true.
    if (isCapturing && !this.isRestricted) {
      focusController.attach(audioMixer, 44100);
      isRunning = true;
    }
  }

  private AudioRenderCallback renderCallback;

  public final void setRenderCallback(final AudioRenderCallback renderCallback) {
    this.renderCallback = renderCallback;
    // Example: a 1024-sample write needs 2048 bytes and fits the initial buffer, while 3000
    // samples need 6000 bytes and force a new array. Zero-length writes are dropped.
    audioMixer.setOutput(new AudioOutput() {
      @Override
      public final void write(short[] data, int length) {
        if (length > 0) {
          int byteNeeded = length * 2;
          if (byteBuffer.length < byteNeeded) {
            byteBuffer = new byte[byteNeeded];
          }

          AudioByteConverter.shortsToBytes(data, byteBuffer, length);
          // The array may be longer than byteNeeded and is reused on the next write, so the
          // callback must read only byteNeeded bytes before returning.
          renderCallback.onSamplesReady(byteBuffer, byteNeeded);
        }
      }

      @Override
      public final void flush() {
      }
    });
  }

  public final void addAudioInput(
      final String id,
      final String audioFilePath,
      int speed,
      boolean loopingEnabled,
      final boolean isPlayback,
      float gain) {
    // Playback inputs are always added. A capture input is added only if the id has no set yet, so
    // a later capture for the same id is ignored even after its set has emptied.
    if (isPlayback || captureInputs.get(id) == null) {
      final AudioFileInput fileInput;
      try {
        fileInput = new AudioFileInput(audioFilePath, loopingEnabled, gain, speed);
      } catch (IOException e) {
        // If the file cannot be opened, nothing is registered and the filter state stays
        // unchanged.
        return;
      }
      final Map<String, HashSet<AudioFileInput>> targetMap =
          isPlayback ? playbackInputs : captureInputs;
      HashSet<AudioFileInput> hashSet = targetMap.get(id);
      if (hashSet == null) {
        hashSet = new HashSet();
        targetMap.put(id, hashSet);
      }
      hashSet.add(fileInput);

      // When the mixer finishes an input, the input is closed and dropped from its set under the
      // map lock. The id key is kept.
      audioMixer.addInput(fileInput, new AudioMixer.CompletionCallback() {
        @Override
        public final void onComplete() {
          fileInput.close();
          synchronized (targetMap) {
            HashSet<AudioFileInput> hashSet = targetMap.get(id);
            if (hashSet != null) {
              hashSet.remove(fileInput);
            }
          }
        }
      });
      // The speed value is passed as attach's second argument, where the other callers pass 44100.
      updateFilterState(speed);
    }
  }

  /**
   * Starts the helper only without touch exploration, while capturing and running, and when it is
   * not already active. If start throws IllegalStateException, filterActive stays false and the
   * next call retries.
   */
  private void updateFilterState(int speed) {
    if (!isTouchExplorationActive()
        && isCapturing
        && isRunning
        && !filterActive) {
      focusController.attach(audioMixer, speed);
      try {
        focusController.start(focusController.isExternalOutput(), !isOutputEnabled);
        filterActive = true;
      } catch (IllegalStateException e) {
        filterActive = false;
      }
    }
  }

  public final void removeAudioInputs(final String id) {
    if (playbackInputs.get(id) != null) {
      removeInputsFor(playbackInputs, id);
    }
    if (captureInputs.get(id) != null) {
      removeInputsFor(captureInputs, id);
    }
  }

  /**
   * Detaches each input from the mixer, closes it, then removes the key, so a new capture input
   * for this id can be added again.
   */
  private void removeInputsFor(
      final Map<String, HashSet<AudioFileInput>> inputs,
      final String id) {
    HashSet<AudioFileInput> thisInputs = inputs.get(id);

    if (thisInputs != null) {
      for (AudioInput input : thisInputs) {
        audioMixer.removeInput(input);
        input.close();
      }
      inputs.remove(id);
    }
  }

  private void stopFilter() {
    if (filterActive) {
      focusController.stop();
      filterActive = false;
    }
  }

  /**
   * isTouchExplorationEnabled exists from API 14. When it is on, processAudio skips filtering and
   * updateFilterState never starts the helper.
   */
  private boolean isTouchExplorationActive() {
    if (Build.VERSION.SDK_INT >= 14
          && accessibilityManager.isEnabled()
          && accessibilityManager.isTouchExplorationEnabled()) {
      return true;
    }
    return false;
  }

  /**
   * Playback inputs are closed; the remaining inputs are restarted
   * so they can be replayed from the beginning.
   */
  public final void restartInputs() {
    // The helper keeps running if output is enabled, the output is external, or the device was
    // switched. Otherwise it is stopped.
    if (isOutputEnabled || focusController.isExternalOutput() || speakerphoneBypassed) {
      isRunning = true;
      updateFilterState(44100);
    } else {
      stopFilter();
      isRunning = false;
    }

    // Remove all playback inputs
    closeAllInputs(playbackInputs);

    // Restart all capture inputs without close/reload
    synchronized (captureInputs) {
      // Capture inputs restart in place. One that fails to restart is removed through the
      // iterator, which avoids ConcurrentModificationException while the set is being walked.
      for (String id : captureInputs.keySet()) {
        final HashSet<AudioFileInput> hashSet = captureInputs.get(id);
        if (hashSet != null) {
          for (Iterator<AudioFileInput> iterator = hashSet.iterator(); iterator.hasNext(); ) {
            AudioFileInput input = iterator.next();
            try {
              input.restart();
            } catch (IOException e) { // if we can't restart the input, remove it from the mixer.
              audioMixer.removeInput(input);
              iterator.remove();
              input.close();
            }
          }
        }
      }
    }
  }


  /**
   * Setting the bypass keeps restartInputs running afterwards. The old helper is stopped and
   * released before it is replaced, and the new one is attached on the next updateFilterState
   * because filterActive is now false.
   */
  public final void switchAudioDevice(int deviceId) {
    speakerphoneBypassed = true;
    audioManager.setSpeakerphoneOn(false);
    stopFilter();
    focusController.shutdown();
    focusController.release();
    focusController = new AudioFocusHelper(audioManager, deviceId);
  }

  public final void setProcessorConfigurations(
      AudioProcessorConfiguration[] processorConfigurations) {
    // The first call wins until the configurations are cleared. They only take effect when
    // processAudio next builds outputFilter.
    if (!configurationSet) {
      this.processorConfigurations = processorConfigurations;
      configurationSet = true;
    }
  }

  public final void clearProcessorConfigurations() {
    configurationSet = false;
    processorConfigurations = null;
  }

  public final void setGain(float gain) {
    this.gain = gain;
  }

  /**
   * capacity is a byte count. For example, 4096 bytes become 2048 samples and fit the initial
   * buffer, while 5000 bytes need 2500 and trigger reallocation. An odd capacity fails in
   * bytesToShorts, and with touch exploration the raw bytes go straight to renderCallback, which
   * must already be set.
   */
  public final void processAudio(byte[] audioData, int capacity, int sampleRate) {
    if (capacity > 0) {
      if (isTouchExplorationActive()) {
        renderCallback.onSamplesReady(audioData, capacity);
      } else {
        int targetSize = capacity / 2; // Two bytes per 16-bit sample
        if (shortBuffer.length < targetSize) {
          shortBuffer = new short[targetSize];
        }
        AudioByteConverter.bytesToShorts(audioData, shortBuffer, capacity);
        // Built once from the sampleRate and gain of the first call. Later changes to either are
        // ignored until release clears the filter.
        if (outputFilter == null) {
          AudioSourceTransform sourceTransform =
              new AudioSourceTransform(sampleRate, gain);
          if (processorConfigurations != null && processorConfigurations.length != 0) {
            for (AudioProcessorConfiguration config : processorConfigurations) {
              sourceTransform.addAudioProcessor(config);
            }
          }
          outputFilter = new SimpleTransformOutputFilter(sourceTransform);
          outputFilter.setOutput(audioMixer);
        }
        outputFilter.write(shortBuffer, targetSize);
      }
    }
  }

  /**
   * Closes every input under the map's lock and empties the map, returning the same instance so
   * release can reassign it.
   */
  private Map<String, HashSet<AudioFileInput>> closeAllInputs(
      Map<String, HashSet<AudioFileInput>> inputs) {
    synchronized (inputs) {
      for (String id : inputs.keySet()) {
        final HashSet<AudioFileInput> hashSet = inputs.get(id);
        if (hashSet != null) {
          for (AudioInput input : hashSet) {
            audioMixer.removeInput(input);
            input.close();
          }
        }
      }
      inputs.clear();
    }

    return inputs;
  }

  /**
   * Resets the object for reuse. The filter is flushed and dropped so it is rebuilt,
   * configurations are cleared, and isRunning goes back to its constructor value, while the mixer
   * and native peer are kept.
   */
  public final void release() {
    stopFilter();

    captureInputs = closeAllInputs(captureInputs);
    playbackInputs = closeAllInputs(playbackInputs);

    audioManager.setSpeakerphoneOn(true);

    if (outputFilter != null) {
      outputFilter.flush();
      outputFilter = null;
    }

    processorConfigurations = null;
    configurationSet = false;

    isRunning = isCapturing && !isRestricted;
    speakerphoneBypassed = false;
  }

  /**
   * After release this also closes the mixer and disposes of the focus helper, so the object
   * cannot process audio again.
   */
  public final void destroy() {
    release();

    audioMixer.flush();
    audioMixer.close();
    focusController.shutdown();
    focusController.reset();
    focusController.release();
  }
}
