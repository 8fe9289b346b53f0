/*
 * Writes target index by index from samples through the gain and clip. isActive is true once the
 * gain differs from exactly 1.0 or any configuration has been added. Nothing removes
 * configurations, so an active transform stays active.
 */
package com.facebook.audiofiltercore;

import java.util.ArrayList;
import java.util.List;

/**
 * The transform applied to captured audio before it reaches the mixer: it scales every sample by
 * the gain, clipping to the 16-bit range. Processor configurations come from the native side
 * only; they are kept in order with the transform.
 */
public class AudioSourceTransform implements SimpleAudioTransform {

  private final int sampleRate;
  private final float gain;
  private final List<AudioProcessorConfiguration> processors =
      new ArrayList<AudioProcessorConfiguration>();

  public AudioSourceTransform(int sampleRate, float gain) {
    this.sampleRate = sampleRate;
    this.gain = gain;
  }

  public void addAudioProcessor(AudioProcessorConfiguration configuration) {
    processors.add(configuration);
  }

  @Override
  public boolean isActive() {
    return gain != 1.0f || !processors.isEmpty();
  }

  @Override
  public void processSamples(short[] samples, short[] target, int sampleRate) {
    // Only the shorter array's length is processed, so any extra target slots keep their old
    // values.
    int count = Math.min(samples.length, target.length);
    for (int i = 0; i < count; i++) {
      target[i] = clip(samples[i] * gain);
    }
  }

  /**
   * Saturates before rounding: 20000 * 2.0 = 40000 gives 32767, -40000 gives -32768, and 1.5
   * rounds to 2.
   */
  static short clip(float value) {
    if (value > Short.MAX_VALUE) {
      return Short.MAX_VALUE;
    }
    if (value < Short.MIN_VALUE) {
      return Short.MIN_VALUE;
    }
    return (short) Math.round(value);
  }
}
