/*
 * AudioMixer and AudioFileInput share this read contract, and a short read ends an input.
 */
package com.facebook.audiofiltercore;

/**
 * A source of 16-bit PCM samples.
 */
public interface AudioInput {

  /**
   * Reads up to length samples into buffer.
   * @return The number of samples read; fewer than length once the input is used up
   */
  int read(short[] buffer, int length);

  void close();
}
